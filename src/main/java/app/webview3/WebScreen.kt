/*
 * A web screen controller whose WebViewClient ties page loading to a progress bar,
 * swipe-to-refresh and the ToolbarImageProvider group. On page start the client shows the progress
 * bar, re-enables swipe, and hands in-app URLs to the group's openUrl after removing the "App"
 * JavaScript interface. On page finish it hides the bar. Link loads that are in-app URLs are taken
 * over; for other links the group decides first and the base client second.
 */
package app.webview3

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.url.ServerUrls
import app.webbridge.SwipeRefreshWebClient
import webview.init.ToolbarImageProvider
import webview.screen.WebScreenController
import app.webbridge.setPageCallbacks

class WebScreen(private val activity: AppCompatActivity, private val webScreenInitGroup: ToolbarImageProvider) :
    WebScreenController(activity, webScreenInitGroup) {
    /**
     * Read once at construction, so a layout the group sets later is not picked up.
     */
    private val swipeRefresh: SwipeRefreshLayout? = webScreenInitGroup.swipeRefreshLayout
    private val progressBar: ProgressBar? = webScreenInitGroup.progressBar

    fun getActivity(): AppCompatActivity {
        return activity
    }

    fun getProgressBar(): ProgressBar? {
        return progressBar
    }

    fun getInitGroup(): ToolbarImageProvider {
        return webScreenInitGroup
    }

    override fun createWebViewClient(forceSwipeDisable: ObservableBoolean): WebViewClient {
        val client = object :SwipeRefreshWebClient(swipeRefresh, forceSwipeDisable) {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                getProgressBar()?.visibility = View.INVISIBLE
                getInitGroup().onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Clears any forced swipe disable at the start of each page load.
                forceSwipeDisable.set(false)

                getProgressBar()?.visibility = View.VISIBLE
                // A null URL is checked as an empty string.
                if (ServerUrls.isInAppUrl(url ?: "")) {
                    try {
                        // Exceptions are swallowed so openUrl still runs when the removal fails.
                        this@WebScreen.webView?.removeJavascriptInterface("App")
                    } catch (e: Exception) {
                    }
                    getInitGroup().openUrl(getActivity(), url ?: "")
                }
                getInitGroup().onPageStarted(view, url)
            }
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                if (ServerUrls.isInAppUrl(url)) {
                    try {
                        // Here the interface is removed from the group's web view, not from this
                        // controller's.
                        getInitGroup().webView?.removeJavascriptInterface("App")
                    } catch (e: Exception) {
                    }
                    getInitGroup().openUrl(getActivity(), url)
                    // Returning true stops the WebView from loading the URL itself.
                    return true
                }
                // The host (A) sees the URL first (the login page takes its login links); the base client
                // decides when the host lets it through.
                return getInitGroup().shouldOverrideUrlLoading(view, url)
                    || super.shouldOverrideUrlLoading(view, request)
            }
        }
        // The page callbacks are attached before the client is installed; if webView is null the
        // client is still returned but not attached.
        client.setPageCallbacks(webViewModel)
        webView?.webViewClient = client
        return client
    }
}
