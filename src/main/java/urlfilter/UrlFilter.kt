package urlfilter

import app.deeplink.DeepLink
import app.webnav.WebNavigationHandler

/**
 * URL rules kept as a filter (the plan-shop screen's CydaRiaUrlFilter): the stack entry as [state],
 * a URL the filter blocks leaves the screen, a URL the screen loads becomes the last screen id.
 */
interface UrlFilter : WebNavigationHandler {
    var state: DeepLink?

    fun shouldBlockLoad(loadUrl: String): Boolean

    fun restoreState(state: DeepLink?)

    fun updateLastScreenId(url: String)

    override fun getStackInfo(): DeepLink? = state

    override fun setStackInfo(deepLink: DeepLink?) = restoreState(deepLink)

    override fun shouldOverrideUrl(loadUrl: String): Boolean = shouldBlockLoad(loadUrl)

    override fun loadUrl(url: String) = updateLastScreenId(url)
}
