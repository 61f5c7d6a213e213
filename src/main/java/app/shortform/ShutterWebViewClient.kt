/*
 * Decides whether the short-form web view may load a URL. While no URL has been loaded yet, each
 * new URL goes to handleUrl and loading proceeds. After that, loading proceeds only if the first
 * activity's web view is on a URL containing an entry from the repository list, or on a short-form
 * video post path. Otherwise the load is overridden, and it is also overridden when that activity
 * is not a WebViewHost2.
 */
package app.shortform

import app.deeplink3.CydaRiaRepository
import app.navigation.WebViewScriptBridge
import app.util2.regexMatches
import app.webview.BaseWebViewClient
import app.webhost.WebViewHost2

class ShutterWebViewClient @javax.inject.Inject constructor(
    private val cydaRiaRepository: CydaRiaRepository
) : BaseWebViewClient() {

    override fun shouldOverrideUrlLoading(loadUrl: String): Boolean {
        when {
            currentUrl().isEmpty() -> { handleUrl(loadUrl) }
            else -> {
                val activity = WebViewScriptBridge().getFirstActivity() as? WebViewHost2 ?: return true

                var stackUrlContains = false

                activity.let {
                    val stackUrlList = cydaRiaRepository.getUrlList()
                    for (url in stackUrlList) {
                        if (it.webView?.url?.contains(url) == true) {
                            stackUrlContains = true
                            break
                        }
                    }

                    // Example: a current URL of /m/mtn/shutter/post/abc/video matches the pattern,
                    // so the load proceeds.
                    if (!stackUrlContains && !regexMatches("/m/mtn/shutter/post/[a-z]+/video", it.webView?.url ?: "")) {
                        return true
                    }
                }
            }
        }

        return false
    }

    override fun onPageStarted(url: String) {
        when {
            currentUrl().isEmpty() -> { handleUrl(url) }
        }
    }
}
