package app.di2

import android.webkit.WebView
import javax.inject.Inject
import webviewinfo.WebViewInfoUtil

/** Makes the info recorder of one web view. */
class WebViewInfoUtilFactory @Inject constructor() {
    fun create(view: WebView): WebViewInfoUtil =
        WebViewInfoUtil(view.javaClass.simpleName + "@" + Integer.toHexString(System.identityHashCode(view)))
}
