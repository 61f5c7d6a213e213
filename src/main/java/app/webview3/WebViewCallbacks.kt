package app.webview3

import android.content.Context
import android.webkit.WebView
import errorview.ErrorPresenter

/** A tab page of the period tracker's tab home: its query parameters and its error view. */
interface WebViewCallbacks {
    /** Merges [linkUrlMap] into the page's URL before its first load. */
    fun appendParams(linkUrlMap: Map<String, String?>)

    fun updateWebParams(params: Map<String, String>) = appendParams(params)

    fun getEmptyResult(): Any? = null

    fun createNavigator(context: Context, webView: WebView?): ErrorPresenter?

    fun getNavigator(): ErrorPresenter?
}
