/*
 * Wires a WebView screen together. start first builds the web view client and chrome client from
 * the WebScreenHost, then hooks up the UI state listener and pull-to-refresh. It then begins
 * loading and forwards navigation events to the ToolbarImageProvider. The same refreshing flag
 * object goes to both the client factory and the load call, so setRefreshing changes what they
 * observe. setLoadingEnabled does nothing before start, because the chrome client is null until
 * then.
 */
package app.webview

import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.logging.AppLogger
import app.util2.launchSafely
import app.webbridge.AppWebViewClient
import app.webbridge.WebViewChromeClient
import app.webscreen.ToolbarImageProvider
import app.webscreen.WebScreenHost
import navigation.NavigationEventSource
import app.webview.host.webView
import app.webview.host.progressBar
import app.webview.host.swipeRefreshLayout
import app.webview.host.loadAction
import app.webbridge.setProgressEnabled
import app.webbridge.setShouldNotifyFinish
import navigation.navigationEvents

class WebViewController(
    private val activity: AppCompatActivity,
    private val webScreenInitGroup: ToolbarImageProvider,
    private val webViewInitAction: WebScreenHost,
) {
    companion object

    val refreshing = ObservableBoolean(false)

    private var chromeClient: WebChromeClient? = null
    private var webViewClient: WebViewClient? = null

    /**
     * Applies only when the client is an AppWebViewClient; otherwise no listener is set.
     */
    private fun applyInitGroup() {
        (webViewClient as? AppWebViewClient)?.uiStateListener = webScreenInitGroup.createUiStateListener(activity, webScreenInitGroup.webView())
    }

    private fun setupWebView() {
        webViewInitAction.attachViewModel()

        webViewClient = webViewInitAction.createWebViewClient(refreshing)
        applyInitGroup()

        chromeClient = webViewInitAction.createChromeClient(
            progressBar = webScreenInitGroup.progressBar(), loadAction = webScreenInitGroup.loadAction()
        ).apply {
            addProgressListener(object : WebViewChromeClient.ProgressListener {
                override fun onProgress(progress: Int) {
                    // Stop the pull-to-refresh indicator once the page has fully loaded
                    webScreenInitGroup.swipeRefreshLayout()?.let { swipe ->
                        if (swipe.isRefreshing && progress >= 100) {
                            swipe.setRefreshing(false)
                        }
                    }
                }
            })
        }

        webScreenInitGroup.swipeRefreshLayout()?.let { swipe ->
            swipe.setEnabled(true)
            // A swipe reloads the page through JavaScript, then asks the client to notify when
            // loading finishes.
            swipe.setOnRefreshListener {
                reloadPage(this)
            }
        }
    }

    private fun reloadPage(controller: WebViewController) {
        controller.webScreenInitGroup.webView()?.evaluateJavascript("javascript:window.location.reload(true)") {}
        (controller.webScreenInitGroup.webView()?.webViewClient as? AppWebViewClient)?.apply { setShouldNotifyFinish(true) }
    }

    private fun setupChromeClient() {
        // If no chrome client was created, loading is skipped and only a log entry records it;
        // refresh observation still starts.
        chromeClient?.let {
            webViewInitAction.startLoad(
                refreshing = refreshing, webChromeClient = it, loadAction = webScreenInitGroup.loadAction()
            )
        } ?: run {
            AppLogger.log("webChromeClient is null")
        }

        observeRefresh()
    }

    private fun observeRefresh() {
        // Collection runs in the WebView's view-tree lifecycle scope. If the view has no lifecycle
        // owner yet, or the client is not a NavigationEventSource, no events are observed.
        webScreenInitGroup.webView()?.findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            scope.launchSafely {
                (webViewClient as? NavigationEventSource)?.navigationEvents?.collect { event ->
                    webScreenInitGroup.handleNavigationEvent(event)
                }
            }
        }
    }

    fun start() {
        setupWebView()
        setupChromeClient()
    }

    /**
     * Has no effect unless the chrome client is a WebViewChromeClient.
     */
    fun setLoadingEnabled(enabled: Boolean) {
        (chromeClient as? WebViewChromeClient)?.setProgressEnabled(enabled)
    }

    fun setRefreshing(enabled: Boolean) {
        refreshing.set(enabled)
    }
}
