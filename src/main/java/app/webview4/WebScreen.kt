/*
 * Wires a web screen's WebView to its host. The client built in createWebViewClient shows the
 * progress bar while a page loads, hides it when the page finishes, and forwards start, finish and
 * URL-override events to the host. startLoad hands the view, model, swipe layout, screen options
 * and callback to WebViewBinder. The host, progress bar and swipe layout all come from the
 * ToolbarImageProvider given at construction.
 */
package app.webview4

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
import app.webbridge.SwipeRefreshWebClient
import app.webbridge.WebViewBinder
import i9.WebViewListener
import N9.ToolbarImageProvider
import N9.WebViewHost
import webview.screen.WebScreenController
import app.webview.host.onOverrideUrlLoading
import app.webbridge.setPageCallbacks

class WebScreen(
    activity: AppCompatActivity,
    webScreenInitGroup: ToolbarImageProvider,
) : WebScreenController(activity,webScreenInitGroup) {

    private val activity4: AppCompatActivity
    private val initGroup3: ToolbarImageProvider
    private val progressBar4: ProgressBar?
    private val swipeLayout: SwipeRefreshLayout?
    private val loadAction: WebViewHost

    init {
        this.activity4 =activity
        this.initGroup3 =webScreenInitGroup
        // The progress bar and swipe layout may be null, so the client checks the bar before
        // changing its visibility.
        this.progressBar4 = webScreenInitGroup.progressBar
        this.swipeLayout = webScreenInitGroup.swipeRefreshLayout

        // The provider must also implement WebViewHost, or this cast throws ClassCastException
        // during construction.
        this.loadAction =webScreenInitGroup as WebViewHost
    }


    override fun startLoad(
        forceSwipeDisable: ObservableBoolean,
        webViewClient: WebChromeClient,
        listener: WebViewListener?,
    ) {
        WebViewBinder().bindWebView(
            activity4, webViewModel, webView, swipeLayout,
            listener, initGroup3.screenOptions, forceSwipeDisable,initGroup3.screenCallback
        )
    }

    override fun attachViewModel() {
        initGroup3.webView?.setWebViewModel(webViewModel)
    }

    override fun createWebViewClient(forceSwipeDisable: ObservableBoolean): WebViewClient {
        val client = object : SwipeRefreshWebClient(
            swipeLayout,
            forceSwipeDisable
        ) {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (progressBar4 != null) {
                    progressBar4.visibility = View.INVISIBLE
                }
                loadAction.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Each new page clears forceSwipeDisable before the bar and host are updated, so a
                // disable set for an earlier page does not carry over.
                forceSwipeDisable.set(false)

                if (progressBar4 != null) {
                    progressBar4.visibility = View.VISIBLE
                }
                loadAction.onPageStarted(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                // The host is only notified here; whether loading is overridden is still decided
                // by the SwipeRefreshWebClient base.
                loadAction.onOverrideUrlLoading(view, url)
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        // The model's page callbacks are attached before the client is installed; installation is
        // skipped when webView is null, but the client is returned either way.
        client.setPageCallbacks(webViewModel)
        webView?.webViewClient = client
        return client
    }
}
