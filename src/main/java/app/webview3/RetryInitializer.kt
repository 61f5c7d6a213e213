/*
 * Builds and keeps the ErrorPresenter for a web view. It finds the fragment that hosts the web
 * view, takes that fragment's webContainer frame as the presenter's root, and passes the onRetry
 * lambda through. getController returns the last presenter created, or null before
 * createController has run.
 */
package app.webview3

import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.R
import errorview.ErrorPresenter
import webview.init.NavigatorHost

class RetryInitializer(private val onRetry: (Any?) -> Unit) : NavigatorHost {
    private var controller: ErrorPresenter? = null
    override fun getController(): ErrorPresenter? {
        return controller
    }

    override fun createController(context: Context, webView: WebView?): ErrorPresenter {
        // A null web view gives a null fragment and so a null root for the presenter.
        val frag = webView?.let { FragmentManager.findFragment<Fragment>(it) }
        val root = frag?.view?.findViewById<FrameLayout>(R.id.webContainer)
        // Stores the new presenter so getController returns it afterwards.
        return ErrorPresenter(context, root, onRetry).also { controller = it }
    }
}
