/*
 * Hosts a WebView whose client shows a progress bar while pages load, re-enables swipe refresh on
 * each new page, and sends in-app server URLs to the ToolbarImageProvider's openUrl.
 * createWebViewClient builds the nested client, wires page callbacks to the view model and
 * installs it. The client then reads the provider, progress bar and webView back through its
 * owning WebScreen.
 */
package app.webscreen

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.url.ServerUrls
import app.webbridge.SwipeRefreshWebClient
import webview.host.ToolbarImageProvider
import webview.screen.WebScreenController
import app.webview.host.getWebView
import app.webview.host.getWebViewModel
import app.webview.host.getCurrentWebView
import app.webview.host.shouldOverrideUrl
import app.webbridge.setPageCallbacks

open class WebScreen(
    private val activity: AppCompatActivity,
    private val webScreenInitGroup: ToolbarImageProvider,
) : WebScreenController(activity, webScreenInitGroup) {

    private val swipeRefreshLayout = webScreenInitGroup.swipeRefreshLayout
    val progressBar = webScreenInitGroup.progressBar

    override fun createWebViewClient(forceSwipeDisable: ObservableBoolean): WebViewClient {
        val client = WebScreenViewClient(forceSwipeDisable, this, swipeRefreshLayout)
        client.setPageCallbacks(webViewModel)
        // If no WebView exists yet, the client is still returned but is not installed.
        webView?.run {
            this.webViewClient = client
        }
        return client
    }

    class WebScreenViewClient(
        private val forceSwipeDisable: ObservableBoolean,
        private val activity: WebScreen,
        layout: SwipeRefreshLayout?,
    ) :
        SwipeRefreshWebClient(layout, forceSwipeDisable) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // INVISIBLE keeps the bar's layout space, so views around it do not shift between
            // loads.
            activity.progressBar?.visibility = View.INVISIBLE
            activity.webScreenInitGroup.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            forceSwipeDisable.set(false)
            activity.progressBar?.visibility = View.VISIBLE
            // onPageStarted cannot cancel the load, so for an in-app URL the page keeps loading
            // here while the provider also opens it. The "App" bridge is removed first, and any
            // failure of that removal is ignored.
            if (ServerUrls.isInAppUrl(url.orEmpty())) {
                try {
                    activity.webView?.removeJavascriptInterface("App")
                } catch (e: Exception) {
                }
                activity.webScreenInitGroup.openUrl(activity.activity, url.orEmpty())
            }
            activity.webScreenInitGroup.onPageStarted(view, url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            val url = request.url.toString()
            if (ServerUrls.isInAppUrl(url)) {
                try {
                    activity.webScreenInitGroup.getCurrentWebView()?.removeJavascriptInterface("App")
                } catch (e: Exception) {
                }
                activity.webScreenInitGroup.openUrl(activity.activity, url)
                return true
            }
            // In-app URLs were already cancelled above by returning true and sent to openUrl. Next
            // the provider's own rule may claim the URL, and only otherwise does the swipe-refresh
            // base client decide.
            if (activity.webScreenInitGroup.shouldOverrideUrl(view, url)) {
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}
