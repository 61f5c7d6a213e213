package webhandler

import android.content.Context
import android.webkit.WebView
import broadcast.MessageBroadcaster
import com.ralrivan.APPlication

/**
 * A web fragment's default page callbacks: URLs stay with the page client (UrlOverrideHandler
 * routes app links there), and an in-app URL opened outside the main screen goes to the main
 * screen, which loads it.
 */
class WebClientAdapter {
    fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

    fun openExternalUrl(context: Context, url: String) {
        APPlication.getInstance().store.reset()
        MessageBroadcaster(context).sendAction(url)
    }

    fun onPageStarted(view: WebView?, url: String?) {}

    fun onPageFinished(view: WebView?, url: String?) {}
}
