package app.webhost

import app.stack.StackOwner
import app.webfragment.BaseWebViewModel
import com.ralrivan.presentation.webview.OYWebView

/**
 * A screen (activity or fragment) that shows a web page. Kotlin hosts override the property
 * `webView`; callers that ask `getWebView()` get it through the extension below.
 */
interface WebViewHost2 : app.web.WebViewHost {
    override val webView: OYWebView?

    fun getCurrentWebView(): OYWebView? = webView

    fun getWebView6(): OYWebView? = webView

    /** The page's view model (its URL rules), when the host has one. */
    fun getBridgeInterface(): BaseWebViewModel? = null

    fun getPageSettings(): BaseWebViewModel? = getBridgeInterface()

    fun getWebViewModel(): BaseWebViewModel? = getPageSettings()

    /** The URL rules a deep link is checked against; none means the link is routed. */
    fun getStackOwner(): StackOwner? = null

    // The same members under the names the period tracker's web screens call them by.
    fun getWebView7(): OYWebView? = webView

    fun getWebView8(): OYWebView? = webView

    fun getWebView9(): OYWebView? = webView

    fun getActiveWebView(): OYWebView? = webView

    fun currentWebView(): OYWebView? = webView

    fun getScreenState(): BaseWebViewModel? = getWebViewModel()

    fun getWebViewHost(): BaseWebViewModel? = getWebViewModel()

    fun getPageState(): BaseWebViewModel? = getWebViewModel()

    fun getModel(): BaseWebViewModel? = getWebViewModel()

    /** The view model of the page now showing (a host with fragments asks the current one). */
    fun getCurrentController(): BaseWebViewModel? = getWebViewModel()
}

fun WebViewHost2.getWebView(): OYWebView? = webView
