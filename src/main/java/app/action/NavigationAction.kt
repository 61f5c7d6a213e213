/*
 * Defines the contract each deep-link action follows: updateAction stores the link, canExecute
 * says whether it may run now, and execute performs it with a context. NavigationActionHelper
 * holds the shared steps. It stores the link, and it runs a launch either at once or, for
 * clear-top links, after a session load.
 */
package app.action

import dagger.hilt.android.internal.managers.ViewComponentManager
import android.content.Context
import app.deeplink.DeepLink
import app.session.webview.SessionStorageManager
import app.webview.WebViewHost2
import com.ralrivan.presentation.webview.OYWebView

public interface NavigationAction {

    public var stackAction: DeepLink

    public fun updateAction(value: DeepLink)

    public fun canExecute(): Boolean

    public fun execute(context: Context)


    public object NavigationActionHelper {
        public fun showAdThen(navigationAction: NavigationAction, context: Context, action: (Context) -> Unit) {
            // The callback always receives the context passed in here. For a clear-top link it
            // runs from loadSession's callback, so SessionStorageManager decides when; the signal
            // is emitted only after that callback has been handed over.
            if (navigationAction.stackAction.isClearTop) {
                val webView: OYWebView? = retrieveWebView(context)
                SessionStorageManager.loadSession(webView) { action(context) }
                SessionStorageManager.emitSessionSignal()
            } else {
                action(context)
            }
        }

        // A wrapper of type ViewComponentManager.FragmentContextWrapper is unwrapped once through baseContext. Any other context
        // yields null, and loadSession still receives it.
        private fun retrieveWebView(context: Context): OYWebView? =
            when (context) {
                is ViewComponentManager.FragmentContextWrapper -> (context.baseContext as? WebViewHost2)?.webView
                is WebViewHost2 -> context.webView
                else -> null
            }

        public fun applyAction(navigationAction: NavigationAction, action: DeepLink) {
            navigationAction.stackAction = action
        }
    }
}
