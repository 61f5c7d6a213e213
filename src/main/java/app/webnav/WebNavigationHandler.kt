package app.webnav

import app.deeplink.DeepLink

/**
 * A web screen's URL rules (its "validator"): which stack entry opened it, and whether a URL the
 * page loads stays in this screen or is routed to another one.
 */
interface WebNavigationHandler {
    fun getStackInfo(): DeepLink?

    fun setStackInfo(deepLink: DeepLink?)

    /** True when the URL leaves this screen (the deep-link router may open it elsewhere). */
    fun shouldOverrideUrl(loadUrl: String): Boolean

    /** A URL the screen loads itself. */
    fun loadUrl(url: String)

    /** Whether this screen's stack takes the URL (DeepLinkRouter asks before routing). */
    fun canHandle(url: String): Boolean = shouldOverrideUrl(url)

    /** True when every URL the page opens may load in place (the screen's own pages). */
    fun isUrlValidated(): Boolean = false
}
