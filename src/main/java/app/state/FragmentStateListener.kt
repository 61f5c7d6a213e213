package app.state

import app.webhost.WebViewEventListener

/**
 * A screen fragment that takes the app's incoming links (push, deep links): a link the web view
 * can open goes to the fragment as a push URL.
 */
interface FragmentStateListener {
    fun loadUrl(url: String) {
        (this as? WebViewEventListener)?.openPushUrl(url)
    }
}
