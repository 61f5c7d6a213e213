package webview.screen

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import app.common.AppUtils
import errorview.ErrorPresenter
import app.webbridge.AppWebViewClient
import app.webview.host.NavigatorHost
import statusbar.UiError

/**
 * Creates and keeps the [ErrorPresenter] of a web screen; its retry action reloads the WebView.
 */
class WebScreenFactory : NavigatorHost {

    /**
     * Holds the last presenter; each createErrorPresenter call replaces it.
     */
    private var webScreen: ErrorPresenter? = null

    /**
     * Reloads the page and sets [AppWebViewClient.shouldNotifyFinish] on the WebView's client.
     */
    private fun reloadWebView(webView: WebView?, errorInfo: UiError) {
        // With a null WebView nothing reloads; the flag is set only when the client is an
        // AppWebViewClient.
        webView?.reload()
        val webViewClient = webView?.getWebViewClient()
        if (webViewClient is AppWebViewClient) {
            webViewClient.shouldNotifyFinish = true
        }
    }

    /**
     * Returns the presenter last created by [createErrorPresenter], or null.
     */
    override fun getWebScreen(): ErrorPresenter? {
        return webScreen
    }

    /**
     * Creates a presenter attached to the root view of [context] and keeps it for
     * [getWebScreen].
     */
    override fun createErrorPresenter(context: Context, webView: WebView?): ErrorPresenter {
        // The listener captures this WebView, so a retry reloads it even after another presenter
        // is created.
        val listener: (UiError) -> Unit = { error -> reloadWebView(webView, error) }
        val presenter = ErrorPresenter(
            context,
            AppUtils
                .getRootView(context) as? ViewGroup,
            listener
        )
        this.webScreen = presenter
        return presenter
    }
}
