package app.webview

import app.deeplink.DeepLink
import app.webnav.WebNavigationHandler

/**
 * URL rules kept as a page client (the short-form detail screen's ShutterWebViewClient): the first
 * page the screen loads is its current URL; [shouldOverrideUrlLoading] says which later URLs leave.
 */
abstract class BaseWebViewClient : WebNavigationHandler {
    private var stackInfo: DeepLink? = null
    private var firstUrl: String = ""

    /** The screen's first page, empty until one is loaded. */
    fun currentUrl(): String = firstUrl

    fun handleUrl(url: String) {
        firstUrl = url
    }

    abstract fun shouldOverrideUrlLoading(loadUrl: String): Boolean

    open fun onPageStarted(url: String) {}

    override fun getStackInfo(): DeepLink? = stackInfo

    override fun setStackInfo(deepLink: DeepLink?) {
        stackInfo = deepLink
    }

    override fun shouldOverrideUrl(loadUrl: String): Boolean = shouldOverrideUrlLoading(loadUrl)

    override fun loadUrl(url: String) = onPageStarted(url)
}
