/*
 * Tracks the current deep-link screen and the first URL a web view loads, and decides from that
 * URL whether later URLs should be intercepted. shouldOverrideUrl compares each new URL with it by
 * path and by a fixed set of query keys read from the repository at construction, with a special
 * case while the front page matches a blocked prefix. Subclasses get the URL rules and a reload
 * helper.
 */
package app.dortalor.web

import android.net.Uri
import app.deeplink.DeepLink
import app.deeplink3.CydaRiaRepository
import app.navigation.WebViewScriptBridge
import app.webhost.WebViewHost2
import app.webnav.WebNavigationHandler

open class StackNavigationHandler(
    private val cydaRiaRepository: CydaRiaRepository,
) : WebNavigationHandler {
    private var currentScreen: DeepLink? = null
    protected var lastUrl: String = ""
    private val ignoredQueryKeys = mutableListOf<String>().apply {
        addAll(cydaRiaRepository.getIgnoredQueryKeys())
    }

    protected fun updateLastUrl(url: String) {
        lastUrl = url
    }

    fun setCurrentScreen(screen: DeepLink?) {
        currentScreen = screen
    }

    override fun getStackInfo(): DeepLink? {
        return currentScreen
    }

    override fun setStackInfo(deepLink: DeepLink?) {
        // A null deep link keeps the current screen, unlike setCurrentScreen(null), which clears
        // it.
        deepLink?.let { setCurrentScreen(it) }
    }

    override fun shouldOverrideUrl(loadUrl: String): Boolean {
        if (lastUrl.isEmpty()) {
            updateLastUrl(loadUrl)
            return false
        }

        val webHost = WebViewScriptBridge().getFirstActivity() as? WebViewHost2

        if (webHost != null) {
            for (urlPattern in cydaRiaRepository.getBlockedUrlPrefixes()) {
                if (webHost.getWebView6()?.url?.contains(urlPattern) == true) {
                    val loadUri = Uri.parse(loadUrl)
                    val lastUri = Uri.parse(lastUrl)
                    // On a blocked-prefix page only a path change is intercepted; query changes
                    // are not.
                    return loadUri.path != lastUri.path
                }
            }
        }


        val loadUri = Uri.parse(loadUrl)
        val lastUri = Uri.parse(lastUrl)

        // Example with keys [tab]: /a?tab=1&t=5 then /a?tab=2&t=5 is intercepted, /a?tab=1&t=9 is
        // not; a key present on one side only also counts as a change.
        if (loadUri.path == lastUri.path) {
            // Check only specified query parameters for changes
            for (key in ignoredQueryKeys) {
                val loadParam = loadUri.getQueryParameter(key)
                val lastParam = lastUri.getQueryParameter(key)
                if (loadParam != lastParam) {
                    return true
                }
            }
            // All specified query parameters are the same
            return false
        }
        return true
    }

    override fun loadUrl(url: String) {
        if (lastUrl.isEmpty()) {
            updateLastUrl(url)
        }
    }

    // What a page's own rules (DortaLorUrlHandler, on this as app.webnav.BaseStackNavigationHandler) read.

    /** The stack screens' URL rules (the blocked URL prefixes). */
    protected val urlRules: CydaRiaRepository get() = cydaRiaRepository

    /** Loads [url] again in the web view of the screen in front. */
    protected fun reloadCurrentPage(url: String) {
        (WebViewScriptBridge().getFirstActivity() as? WebViewHost2)?.getWebView6()?.loadUrl(url)
    }
}
