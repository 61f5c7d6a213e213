/*
 * Declares how a web screen builds its WebViewClient and chrome client and binds its web view and
 * view model. Implementers write the four abstract methods, and the three default methods forward
 * other call names to them.
 */
package app.webview.host

import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.databinding.ObservableBoolean
import app.filechooser.FileChooserCallback
import app.permission.PermissionHandler
import app.webbridge.WebViewChromeClient

/** Builds a web screen's clients and binds its view model (WebScreenController and the WebScreens). */
interface WebScreenHost {
    fun bindWebView(forceSwipeDisable: ObservableBoolean, webViewClient: WebChromeClient, permissionProvider: PermissionHandler?)

    fun updateWebViewModel()

    fun createWebViewClient(forceSwipeDisable: ObservableBoolean): WebViewClient

    fun createWebChromeClient(fileChooser: FileChooserCallback?, permissionProvider: PermissionHandler?): WebViewChromeClient

    // The names WebViewController calls.

    fun attachViewModel() = updateWebViewModel()

    /**
     * Builds the chrome client with a null file chooser. The progress bar argument is never used.
     */
    fun createChromeClient(progressBar: ProgressBar?, loadAction: PermissionHandler?): WebViewChromeClient =
        createWebChromeClient(null, loadAction)

    /**
     * The refreshing flag is passed on as bindWebView's forceSwipeDisable argument.
     */
    fun startLoad(refreshing: ObservableBoolean, webChromeClient: WebChromeClient, loadAction: PermissionHandler?) =
        bindWebView(refreshing, webChromeClient, loadAction)
}
