package app.webviewcontrol

import android.webkit.WebView
import android.widget.ImageView

/** The login web page's loading logo: the loading indicator of the web screens. */
typealias WebViewController = app.navigation.WebViewLoadingIndicator

fun WebViewController(webView: WebView?, closeView: ImageView?, triggerPaths: List<String>) =
    app.navigation.WebViewLoadingIndicator(webView, closeView, triggerPaths, 70)
