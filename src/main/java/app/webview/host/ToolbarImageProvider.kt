package app.webview.host

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.PermissionBridge
import app.filechooser.FileChooserCallback
import app.webbridge.WebViewModel
import app.webfragment.BaseWebViewModel
import app.webhost.NavigatorHost
import broadcast.MessageBroadcaster
import com.ralrivan.APPlication
import com.ralrivan.presentation.webview.OYWebView
import errorview.ErrorPresenter
import navigation.NavigationEvent

/**
 * The "init group" of a web screen: the views and models the screen wiring (WebViewController,
 * WebScreenController and the WebScreens) builds the web view's clients from, and the page
 * callbacks it hands back.
 */
interface ToolbarImageProvider {
    val webView: OYWebView?

    val swipeRefreshLayout: SwipeRefreshLayout?

    val progressBar: ProgressBar? get() = null

    /** The page's view model (its URL rules). */
    val viewModel: BaseWebViewModel?

    /** The bridge view model the page's JavaScript calls reach. */
    fun getNavigationViewModel(): WebViewModel

    /** Answers the page's location and permission requests. */
    val permissionBridge: PermissionBridge? get() = null

    /** The file chooser the page's file inputs open. */
    fun getTrackingHelper(): FileChooserCallback? = null

    /** A refresh switch the binder calls, and the bottom frame the page may hide. */
    val screenOptions: ((Boolean) -> Unit)? get() = null
    val screenCallback: View? get() = null

    fun onPageStarted(view: WebView?, url: String?) {}

    fun onPageFinished(view: WebView, url: String) {}

    /** True when the host takes the URL instead of the web view. */
    fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

    /** An in-app URL (the main screen's page) is sent to the main screen. */
    fun openUrl(context: Context, url: String) {
        APPlication.getInstance().store.reset()
        MessageBroadcaster(context).sendAction(url)
    }

    fun openExternalUrl(context: Context, url: String) = openUrl(context, url)

    /** Navigation events of the page (visited history), relayed from the web view client. */
    fun handleNavigationEvent(event: NavigationEvent) {
        (this as? ScreenModelListener)?.onScreenModel(event)
    }

    /** The error presenter the page client reports load errors to. */
    fun createUiStateListener(activity: AppCompatActivity, webView: WebView?): ErrorPresenter? =
        (this as? NavigatorHost)?.createWebWindow(activity, webView)
}

// The same members under the other names the screen wiring calls them by.

fun ToolbarImageProvider.getWebView(): OYWebView? = webView
fun ToolbarImageProvider.webView(): OYWebView? = webView
fun ToolbarImageProvider.getCurrentWebView(): OYWebView? = webView
fun ToolbarImageProvider.getProgressBar(): ProgressBar? = progressBar
fun ToolbarImageProvider.progressBar(): ProgressBar? = progressBar
fun ToolbarImageProvider.getSwipeRefreshLayout(): SwipeRefreshLayout? = swipeRefreshLayout
fun ToolbarImageProvider.swipeRefreshLayout(): SwipeRefreshLayout? = swipeRefreshLayout
fun ToolbarImageProvider.getWebViewModel(): WebViewModel = getNavigationViewModel()
fun ToolbarImageProvider.getWebLoadHelper(): BaseWebViewModel = viewModel ?: error("no page view model")
fun ToolbarImageProvider.loadAction(): PermissionBridge? = permissionBridge
fun ToolbarImageProvider.handleUrlLoad(context: Context, url: String) = openUrl(context, url)
fun ToolbarImageProvider.onUrlOverride(view: WebView, url: String) = shouldOverrideUrlLoading(view, url)
fun ToolbarImageProvider.onOverrideUrlLoading(view: WebView, url: String) = shouldOverrideUrlLoading(view, url)
fun ToolbarImageProvider.shouldOverrideUrl(view: WebView, url: String) = shouldOverrideUrlLoading(view, url)
