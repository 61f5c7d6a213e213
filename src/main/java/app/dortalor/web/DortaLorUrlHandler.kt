/*
 * Decides whether the web view should intercept a URL: the first URL seen is only recorded, and
 * while the front page matches a blocked prefix no URL is intercepted, a same-path URL being
 * loaded again in place; other cases go to the inherited rule.
 */
package app.dortalor.web

import android.net.Uri
import app.deeplink3.CydaRiaRepository
import app.navigation.WebViewScriptBridge
import app.webhost.WebViewHost2
import app.webnav.BaseStackNavigationHandler

class DortaLorUrlHandler(
    cydaRiaRepository: CydaRiaRepository,
) : BaseStackNavigationHandler(cydaRiaRepository) {

    private fun setInitialUrl(url: String) {
        if (lastUrl.isEmpty()) {
            updateLastUrl(url)
        }
    }

    override fun shouldOverrideUrl(loadUrl: String): Boolean {
        if (lastUrl.isEmpty()) {
            setInitialUrl(loadUrl)

            return false
        }

        val webHost = WebViewScriptBridge().getFirstActivity() as? WebViewHost2
        webHost?.let {
            if (loadUrl == lastUrl) return false

            urlRules.getBlockedUrlPrefixes().forEach { urlPattern ->
                if (it.getWebView6()?.url?.contains(urlPattern) == true) {
                    // Example: last URL /a?x=1 and new URL /a?x=2 share the path /a, so the new
                    // URL is loaded into the front web view.
                    if (Uri.parse(loadUrl).path == Uri.parse(lastUrl).path) {
                        reloadCurrentPage(loadUrl)
                    }

                    return false
                }
            }
        }

        return super.shouldOverrideUrl(loadUrl)
    }

    override fun loadUrl(url: String) {
        setInitialUrl(url)
    }
}
