package app.web

import android.webkit.WebView

/** A screen that shows a web page. */
interface WebViewHost {
    val webView: WebView?
}
