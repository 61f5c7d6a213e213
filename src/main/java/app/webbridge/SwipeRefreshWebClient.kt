/*
 * Re-enables pull-to-refresh on the layout after every page load, unless the force-disable flag is
 * set at that moment.
 */
package app.webbridge

import android.webkit.WebView
import app.logging.AppLogger
import androidx.databinding.ObservableBoolean
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

abstract class SwipeRefreshWebClient(
    private var swipeRefreshLayout: SwipeRefreshLayout?,
    private val mForceSwipeDisable: ObservableBoolean = ObservableBoolean(false)
) : AppWebViewClient() {

    companion object {}

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        // When the flag is set, neither isEnabled nor tag is touched, so they keep whatever values
        // they had before.
        if (mForceSwipeDisable.get()) {
            AppLogger.log("SwipeRefreshWebClient", "mForceSwipeDisable is true")
            return
        }

        swipeRefreshLayout?.isEnabled = true
        swipeRefreshLayout?.tag = true
    }
}
