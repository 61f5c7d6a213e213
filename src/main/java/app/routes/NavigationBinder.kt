package app.routes

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.url.ServerUrls
import app.util2.launchSafely
import app.webbridge.WebViewAction
import com.ralrivan.APPlication
import com.ralrivan.presentation.webview.OYWebView
import kotlinx.coroutines.flow.SharedFlow

/**
 * Runs the bridge view model's session results in a web screen: after the page's logout the
 * other screens close and the page shows the home page.
 */
class NavigationBinder(private val events: SharedFlow<Any>) {
    fun bind(activity: FragmentActivity, webView: OYWebView) {
        activity.lifecycleScope.launchSafely {
            events.collect { event ->
                if (event == WebViewAction.LogoutComplete) {
                    APPlication.getInstance().store.reset()
                    webView.loadUrl(ServerUrls.homeUrl())
                }
            }
        }
    }
}
