/*
 * Turns a URL into a resolved action and runs it when the calling context may handle it, reporting
 * the outcome as a DeepLinkResult2. Both collaborators are looked up through Hilt entry points on
 * the application instance when the object is first used. The init block registers a listener that
 * calls navigator.refresh() on each change, then refreshes once right away. buildDeepLink produces
 * olivescreen URLs that route() later sends through resolver.resolve.
 */
package app.deeplink2

import app.webhost.WebViewHost2
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.internal.managers.ViewComponentManager as WebAction
import app.action.HomeAction
import app.deeplink.DeepLinkResult2
import app.deeplink.ScreenType
import app.deeplink.UrlParam
import app.deeplink3.DeepLinkResolver
import app.deeplink3.CydaRiaRepository
import app.di2.AppModule
import app.di2.UseCaseModule
import app.webfragment.BaseWebViewActivity
import android.content.Context
import android.net.Uri
import com.ralrivan.APPlication
import com.ralrivan.presentation.home.MainActivity
import app.stack.StackOwner
import app.listener.RemoteConfigListener
import app.deeplink.getPath

object DeepLinkRouter {
    /**
     * Fetched once, during object initialization, so APPlication.getInstance() must already be
     * usable when DeepLinkRouter is first touched.
     */
    private val resolver: DeepLinkResolver = EntryPointAccessors.fromApplication(
        APPlication.getInstance(), UseCaseModule.HandlerProvider::class.java
    ).handler()

    /**
     * Uses the same lookup pattern as resolver; the object returned by eventLogger() is the one
     * the listener and init block refresh.
     */
    private val navigator: CydaRiaRepository = EntryPointAccessors.fromApplication(
        APPlication.getInstance(), AppModule.EventLoggerProvider::class.java
    ).eventLogger()

    private val listener = object : RemoteConfigListener {
        override fun onChanged() {
            navigator.refresh()
        }
    }

    init {
        navigator.addListener(listener)
        navigator.refresh()
    }

    /**
     * 해당 URL이 현재 컨텍스트의 stack에서 처리되는지 확인.
     * - MainActivity → 스택 소유자 (없으면 true)
     * - NavigateUrlEvent → baseContext의 스택 소유자 (없으면 false)
     * - BaseWebViewActivity → nativeBridge
     */
    private fun isHandledByStack(context: Context, url: String): Boolean {
        if (context is MainActivity) {
            return findStackOwner(context)?.canHandle(url) ?: true
        }
        // The fragment wrapper is not a WebViewHost2 itself, so the lookup goes through its
        // baseContext, i.e. the activity it wraps.
        if (context is WebAction.FragmentContextWrapper) {
            return findStackOwner(context.baseContext)?.canHandle(url) ?: false
        }
        if (context is BaseWebViewActivity) {
            return context.getNativeBridge()?.canHandle(url) ?: false
        }
        return false
    }

    private fun findStackOwner(context: Context): StackOwner? {
        // Returns null when the context is not a WebViewHost2 or the host has no owner; each
        // caller then applies its own default.
        return (context as? WebViewHost2)?.getStackOwner()
    }

    fun route(context: Context, url: String): DeepLinkResult2 {
        // A URL with no scheme maps to an empty string, so it falls to resolveByPath instead of
        // making the when fail on null.
        val uri = Uri.parse(url)
        val resolved = when (uri.scheme ?: "") {
            "olivescreen" -> resolver.resolve(uri)
            else -> resolver.resolveByPath(uri)
        }
        // An action runs only if it resolved, can execute, and is either a HomeAction or accepted
        // by the context's stack. An action that can't execute (its screen is switched off) yields
        // NOT_ACTIVE; everything else, including an unresolved URL, NOT_STACK_URL.
        return when {
            resolved == null -> DeepLinkResult2.NOT_STACK_URL
            !resolved.canExecute() -> DeepLinkResult2.NOT_ACTIVE
            // HomeAction skips the stack check entirely; the stack check receives the original url
            // string, not the parsed uri.
            resolved is HomeAction || isHandledByStack(context, url) -> {
                resolved.execute(context)
                DeepLinkResult2.SUCCESS
            }
            else -> DeepLinkResult2.NOT_STACK_URL
        }
    }

    /**
     * Wraps any URL as a query parameter of an olivescreen link whose authority is the HOME path,
     * so route() resolves it with resolver.resolve; Uri.Builder encodes the value.
     */
    fun buildDeepLink(url: String): String {
        return Uri.Builder()
            .scheme("olivescreen")
            .authority(ScreenType.HOME.getPath())
            .appendQueryParameter(UrlParam.URL.getPath(), url)
            .toString()
    }
}
