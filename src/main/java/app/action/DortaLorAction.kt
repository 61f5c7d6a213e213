/*
 * Turns a DortaLor deep link into navigation. execute reads the link's "type" parameter and opens
 * one of several native DortaLor screens or a web fallback, and canExecute gates some types on
 * repository flags. Most native screens go through runWithAd, which hands off to
 * NavigationActionHelper.showAdThen, so a clear-top link first goes through the session storage
 * step. The web fallback saves the session from the host's web view, then starts the DortaLor web
 * screen with a freshly built home link. Every path reads stackAction, which must be set through
 * updateAction before either method is called.
 */
package app.action

import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.internal.managers.ViewComponentManager
import android.content.Context
import app.deeplink.DeepLink
import app.deeplink.ScreenType
import app.deeplink.UrlParam
import app.di2.DortaLorRepositoryProvider
import app.session.webview.SessionStorageManager
import app.url.ServerUrls
import app.dortalor.web.DortaLorLauncher
import app.webview.WebViewHost2
import com.ralrivan.APPlication
import com.ralrivan.data.repository.DortalorRepository
import com.ralrivan.presentation.dortalor.history.DortaLorHistoryScreenActivity
import com.ralrivan.presentation.dortalor.intro.DortaLorIntroScreenActivity
import com.ralrivan.presentation.dortalor.join.DortaLorJoinScreenActivity
import com.ralrivan.presentation.dortalor.news.DortaLorNewsScreenActivity
import com.ralrivan.presentation.dortalor.setting.modechange.DortaLorModeChangeScreenActivity
import com.ralrivan.presentation.dortalor.shorts.DortaLorShortsScreenActivity
import com.ralrivan.presentation.dortalor.solution.DortaLorSolutionScreenActivity

public class DortaLorAction : NavigationAction {

    /**
     * Set through updateAction; reading it earlier throws UninitializedPropertyAccessException.
     * Launch callbacks read it when they run, not when execute is called. So if the link is
     * replaced while a session load is pending, the newer link is the one launched.
     */
    public override lateinit var stackAction: DeepLink

    /**
     * Resolved once, when the action is constructed, through the application's Hilt entry point,
     * so APPlication.instance must already be set by then.
     */
    private val dortalorRepository: DortalorRepository =
        EntryPointAccessors.fromApplication(APPlication.instance, DortaLorRepositoryProvider::class.java).getDortaLorRepository()

    /**
     * The link is built on every call, so ServerUrls.dortalorUrl() is read at launch time. Its type
     * is "home".
     */
    private fun buildDortaLorAction(): DeepLink = DeepLink(
        ScreenType.DORTALOR,
        mapOf(
            "type" to "home",
            "url" to ServerUrls.dortalorUrl()
        ),
        true,
        listOf("/m/mtn/dortalor")
    )

    /**
     * This is true only when a DortaLor home screen exists at index above 0. Example: holders [Main,
     * DortaLorHome] give index 1, so true. A home screen at index 0, or none (-1), gives false.
     */
    private fun hasPreviousScreen(): Boolean {
        val screens = APPlication.instance.store.activityHolders
        val indexOfHomeScreen = screens.indexOfFirst { screenHolder ->
            val activity = screenHolder.activityRef.get()
            DortaLorLauncher.isDortaLorHomeScreen(activity)
        }
        return indexOfHomeScreen > 0
    }

    /**
     * Calls function with the same context it was given. For a link that is not clear-top, it runs
     * at once; otherwise it runs from the session load callback inside showAdThen.
     */
    public fun runWithAd(context: Context, function: (Context) -> Unit) {
        NavigationAction.NavigationActionHelper.showAdThen(this, context, function)
    }

    private fun openHistoryDetail(context: Context) {
        // Both context arguments end up as the same object, because showAdThen passes the original
        // context back to the callback; the launcher opens the screen with its third parameter.
        runWithAd(context) { launchHistoryDetail(it, this, context) }
    }

    private fun launchHistoryDetail(
        context: Context,
        action: DortaLorAction,
        newContext: Context
    ) {
        DortaLorHistoryScreenActivity.launch(
            newContext,
            action.stackAction.params[UrlParam.URL.key],
            action.stackAction
        )
    }

    private fun openHome(context: Context) {
        runWithAd(context) { launchHome(it, this, context) }
    }

    /**
     * The URL comes from the incoming link, unlike launchWebPage, which always uses
     * ServerUrls.dortalorUrl().
     */
    private fun launchHome(context: Context, action: DortaLorAction, oldContext: Context) {
        DortaLorLauncher.startDortaLorScreen(
            context = oldContext,
            url = action.stackAction.params[UrlParam.URL.key],
            dortaLorAction = action.stackAction,
            isComplete = action.dortalorRepository.isCompleted()
        )
    }

    private fun openJoin(context: Context) {
        // Join and intro open their own screens only when a DortaLor home screen is behind them.
        // Otherwise they fall back to the web page.
        if (hasPreviousScreen()) {
            runWithAd(context) { launchJoin(context, this, it) }
        } else {
            openWebPage(context)
        }
    }

    private fun launchJoin(context: Context, action: DortaLorAction, oldContext: Context) {
        DortaLorJoinScreenActivity.launch(
            oldContext,
            action.stackAction.params[UrlParam.URL.key],
            action.stackAction
        )
    }

    private fun openNews(context: Context) {
        runWithAd(context) { launchNews(it, this, context) }
    }

    private fun launchNews(context: Context, action: DortaLorAction, oldContext: Context) {
        DortaLorNewsScreenActivity.launch(
            oldContext,
            action.stackAction.params[UrlParam.URL.key],
            action.stackAction
        )
    }

    private fun openShorts(context: Context) {
        runWithAd(context) { launchShorts(context, this, it) }
    }

    private fun launchShorts(context: Context, action: DortaLorAction, oldContext: Context) {
        DortaLorShortsScreenActivity.launch(
            oldContext,
            action.stackAction.params[UrlParam.URL.key],
            action.stackAction
        )
    }

    private fun openSolutionDetail(context: Context) {
        runWithAd(context) { launchSolutionDetail(context, this, it) }
    }

    private fun launchSolutionDetail(
        context: Context,
        action: DortaLorAction,
        oldContext: Context
    ) {
        DortaLorSolutionScreenActivity.launch(
            oldContext,
            action.stackAction.params[UrlParam.URL.key],
            action.stackAction
        )
    }

    private fun openSolutionInquiry(context: Context) {
        runWithAd(context) { launchSolutionInquiry(context, this, it) }
    }

    private fun launchSolutionInquiry(
        context: Context,
        action: DortaLorAction,
        oldContext: Context
    ) {
        // Inquiry links launch the same activity as solution-detail, with the same URL and link
        // arguments.
        DortaLorSolutionScreenActivity.launch(
            oldContext,
            action.stackAction.params[UrlParam.URL.key],
            action.stackAction
        )
    }

    /**
     * Calendar editing has no native screen here. It always goes to the web page, with no
     * showAdThen step.
     */
    private fun openCalendarEdit(context: Context) {
        openWebPage(context)
    }

    private fun openModeChange(context: Context) {
        runWithAd(context) { launchModeChange(context, this, it) }
    }

    private fun launchModeChange(
        context: Context,
        action: DortaLorAction,
        oldContext: Context
    ) {
        DortaLorModeChangeScreenActivity
            .launch(
                oldContext,
                action.stackAction.params[UrlParam.URL.key],
                action.stackAction
            )
    }

    /**
     * Like calendar editing, this goes straight to the web fallback.
     */
    private fun openRecordSymptom(context: Context) {
        openWebPage(context)
    }

    /**
     * Saves the session from the host's web view before launching. Only a WebViewHost2, or a Hilt
     * fragment wrapper around one, is handled. For any other context, or a host whose webView is
     * null, nothing is launched.
     */
    private fun openWebPage(context: Context) {
        when (context) {
            is WebViewHost2 -> {
                val webView = context.webView
                if (webView != null) {
                    SessionStorageManager.pushSessionAndRun(webView) { this.launchWebPage(context, this) }
                }
            }

            is ViewComponentManager.FragmentContextWrapper -> {
                // The wrapper itself, not the unwrapped host, is what launchWebPage later receives
                // as its context.
                val webViewHost = context.baseContext as? WebViewHost2
                webViewHost?.webView?.let { webView ->
                    SessionStorageManager.pushSessionAndRun(webView) { this.launchWebPage(context, this) }
                }
            }
        }
    }

    /**
     * Swaps roles: a freshly built home link becomes the action to run, and the incoming link is
     * passed as homeScreen. Example: a join link with no home screen behind it arrives here, so
     * the launcher gets a type "home" link as the action and the join link as homeScreen.
     */
    private fun launchWebPage(context: Context, action: DortaLorAction) {
        DortaLorLauncher.startDortaLorScreen(
            context = context,
            url = ServerUrls.dortalorUrl(),
            dortaLorAction = action.buildDortaLorAction(),
            homeScreen = action.stackAction,
            isComplete = action.dortalorRepository.isCompleted()
        )
    }

    private fun openIntro(context: Context) {
        if (hasPreviousScreen()) {
            runWithAd(context) { launchIntro(context, this, it) }
        } else {
            openWebPage(context)
        }
    }

    private fun launchIntro(context: Context, action: DortaLorAction, oldContext: Context) {
        DortaLorIntroScreenActivity.launch(
            oldContext,
            action.stackAction.params[UrlParam.URL.key],
            action.stackAction
        )
    }

    override fun updateAction(value: DeepLink) {
        NavigationAction.NavigationActionHelper.applyAction(this, value)
    }

    public override fun canExecute(): Boolean {
        // A link with no type is always allowed. Five known types are gated by a repository check;
        // every other type passes, including home, join, intro and the web-only ones.
        val type = stackAction.params[UrlParam.TYPE.key] ?: return true
        return when (type) {
            "history-detail" -> dortalorRepository.isNotified()
            "shorts" -> dortalorRepository.isSyncing()
            "news" -> dortalorRepository.isAlertEnabled()
            "solution-detail" -> dortalorRepository.isVisible()
            "solution-inquiry" -> dortalorRepository.isEmpty()
            else -> true
        }
    }

    public override fun execute(context: Context) {
        // A missing or unrecognised type falls to else and opens home; for example, type "profile"
        // or no type at all. Only calendar-edit and record-symptom always skip runWithAd; join and
        // intro skip it only when they fall back to the web page.
        when (stackAction.params[UrlParam.TYPE.key]) {
            "history-detail" -> {
                openHistoryDetail(context)
            }

            "shorts" -> {
                openShorts(context)
            }

            "home" -> {
                openHome(context)
            }

            "join" -> {
                openJoin(context)
            }

            "news" -> {
                openNews(context)
            }

            "solution-detail" -> {
                openSolutionDetail(context)
            }

            "intro" -> {
                openIntro(context)
            }

            "mode-change" -> {
                openModeChange(context)
            }

            "calendar-edit" -> {
                openCalendarEdit(context)
            }

            "solution-inquiry" -> {
                openSolutionInquiry(context)
            }

            "record-symptom" -> {
                openRecordSymptom(context)
            }

            else -> {
                openHome(context)
            }
        }
    }

    public companion object
}
