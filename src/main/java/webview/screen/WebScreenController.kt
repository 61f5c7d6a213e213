package webview.screen

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.webbridge.AppWebViewClient
import app.webbridge.SwipeRefreshWebClient
import app.webbridge.WebViewBinder
import app.webbridge.WebViewChromeClient
import app.webbridge.WebViewModel
import app.webfragment.BaseWebViewModel
import app.webview.host.ToolbarImageProvider
import app.webview.host.WebScreenHost
import app.filechooser.FileChooserCallback
import app.permission.PermissionHandler
import app.url.ServerUrls
import com.ralrivan.presentation.webview.OYWebView
import com.ralrivan.presentation.webview.initialize.action.WebPageLoadAction
import app.webview.host.getWebView
import app.webview.host.getWebLoadHelper
import app.webview.host.getProgressBar
import app.webview.host.getSwipeRefreshLayout
import app.webview.host.getWebViewModel
import app.webview.host.handleUrlLoad
import app.webview.host.onUrlOverride
import app.webbridge.setPageCallbacks
import app.webbridge.setProgressBar
import app.webbridge.setProgressEnabled
import app.webbridge.setListener

/**
 * Base class for web screens that wires the shared WebView, its clients and the page
 * lifecycle callbacks.
 */
open class WebScreenController(
    private val activity: AppCompatActivity, webScreenInitGroup: ToolbarImageProvider
) : WebScreenHost {
    /**
     * WebView taken from the init group, or null if not assigned.
     */
    protected val webView: OYWebView?
    private val webLoadHelper: BaseWebViewModel
    private val progressBar: ProgressBar?
    private val swipeRefreshLayout: SwipeRefreshLayout?
    /**
     * The [WebViewModel] that coordinates Android and WebView events.
     */
    protected val webViewModel: WebViewModel
    private val pageLoadAction: WebPageLoadAction

    private val initGroup: ToolbarImageProvider

    /**
     * The init group must implement WebPageLoadAction or the cast throws ClassCastException here;
     * initGroup and pageLoadAction are then the same object.
     */
    init {
        this.initGroup = webScreenInitGroup

        // Read once; updateWebViewModel and shouldOverrideUrlLoading re-read
        // initGroup.getWebView(), so only they follow a replaced WebView.
        this.webView = webScreenInitGroup.getWebView()
        this.webLoadHelper = webScreenInitGroup.getWebLoadHelper()
        this.progressBar = webScreenInitGroup.getProgressBar()
        this.swipeRefreshLayout = webScreenInitGroup.getSwipeRefreshLayout()
        this.webViewModel = webScreenInitGroup.getWebViewModel()
        // The init group also receives the page lifecycle callbacks
        this.pageLoadAction = webScreenInitGroup as WebPageLoadAction
    }

    /**
     * Binds the activity, the [WebViewModel] and the swipe layout to the WebView.
     *
     * @param forceSwipeDisable flag passed to the binder.
     * @param webViewClient chrome client of the screen.
     * @param permissionProvider permission handler used to satisfy WebChromeClient prompts.
     */
    override fun bindWebView(
        forceSwipeDisable: ObservableBoolean,
        webViewClient: WebChromeClient,
        permissionProvider: PermissionHandler?
    ) {
        WebViewBinder().bindWebView(
            activity,
            webViewModel,
            webView,
            swipeRefreshLayout,
            permissionProvider,
            mForceSwipeDisable = forceSwipeDisable
        )
    }

    /**
     * Pushes the [WebViewModel] into the init group's current [OYWebView].
     */
    override fun updateWebViewModel() {
        // Does nothing when the init group has no WebView.
        initGroup.getWebView()?.setWebViewModel(webViewModel)
    }

    /**
     * Creates and registers the [WebViewClient] responsible for page lifecycle events.
     *
     * @param forceSwipeDisable flag used by [SwipeRefreshWebClient].
     * @return configured [WebViewClient] instance.
     */
    override fun createWebViewClient(forceSwipeDisable: ObservableBoolean): WebViewClient {
        val client: AppWebViewClient = PageClient(
            forceSwipeDisable, this,
            swipeRefreshLayout
        )
        // Callbacks are set before the client is registered, so no page event arrives without
        // them.
        client.setPageCallbacks(webViewModel)
        webView?.setWebViewClient(client)
        return client
    }

    /**
     * Creates and registers a [WebViewChromeClient].
     *
     * @param fileChooser file chooser helper bridging Android pickers with the WebView.
     * @param permissionProvider permission handler used to satisfy WebChromeClient prompts.
     * @return configured [WebViewChromeClient] instance.
     */
    override fun createWebChromeClient(
        fileChooser: FileChooserCallback?,
        permissionProvider: PermissionHandler?
    ): WebViewChromeClient {
        val chromeClient = WebViewChromeClient()
        chromeClient.setProgressBar(progressBar)
        // The built-in progress stays off; PageClient shows and hides the bar on page start and
        // finish.
        chromeClient.setProgressEnabled(false)
        chromeClient.setFileChooserHandler(fileChooser)
        chromeClient.setPermissionHandler(permissionProvider)
        chromeClient.setListener(webViewModel)
        webView?.setWebChromeClient(chromeClient)
        return chromeClient
    }

    /** The chrome client WebViewController asks for, with the host's file chooser (its tracking helper). */
    override fun createChromeClient(progressBar: ProgressBar?, loadAction: PermissionHandler?): WebViewChromeClient =
        createWebChromeClient(initGroup.getTrackingHelper(), loadAction)

    /**
     * [SwipeRefreshWebClient] that toggles the progress bar and forwards page
     * lifecycle events to the page load action.
     */
    internal class PageClient(
        private val loaderVisibility: ObservableBoolean,
        private val controller: WebScreenController,
        swipeRefreshLayout: SwipeRefreshLayout?
    ) : SwipeRefreshWebClient(swipeRefreshLayout, loaderVisibility) {
        /**
         * The superclass runs first; INVISIBLE keeps the bar's layout space.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            val bar = controller.progressBar
            if (bar != null) {
                bar.setVisibility(View.INVISIBLE)
            }
            controller.pageLoadAction.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The loader flag is cleared on every start while the progress bar is shown.
            loaderVisibility.set(false)
            val bar = controller.progressBar
            bar?.visibility = View.VISIBLE

            // A null URL is checked as an empty string.
            if (ServerUrls.isInAppUrl(url ?: "")) {
                try {
                    // A failure removing the "App" interface is ignored so URL handling below
                    // still runs.
                    controller.webView?.removeJavascriptInterface("App")
                } catch (e: Exception) {
                }

                controller.pageLoadAction.handleUrlLoad(controller.activity, url ?: "")
            }

            // Runs for every URL, in-app or not, after any in-app handling.
            controller.pageLoadAction.onPageStarted(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            // Returning true stops the WebView from loading an in-app URL itself, and
            // handleUrlLoad takes over; other URLs are reported, then left to the superclass.
            if (ServerUrls.isInAppUrl(url)) {
                try {
                    controller.initGroup.getWebView()
                        ?.removeJavascriptInterface("App")
                } catch (e: Exception) {
                }

                controller.initGroup.handleUrlLoad(controller.activity, url)
                return true
            } else {
                controller.pageLoadAction.onUrlOverride(view, url)
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}
