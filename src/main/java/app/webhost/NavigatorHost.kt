package app.webhost

import android.content.Context
import android.webkit.WebView
import errorview.ErrorPresenter

/**
 * Holds the error presenter (full-screen error, snackbar, retry) of a web screen. Implementers
 * override one name of each pair; the others lead to it.
 */
interface NavigatorHost {
    fun currentWebWindow(): ErrorPresenter? = getController()

    fun getWebScreen(): ErrorPresenter? = currentWebWindow()

    fun getController(): ErrorPresenter? = getWebScreen()

    fun createWebWindow(context: Context, view: WebView?): ErrorPresenter = createController(context, view)

    fun createErrorPresenter(context: Context, webView: WebView?): ErrorPresenter = createWebWindow(context, webView)

    fun createController(context: Context, webView: WebView?): ErrorPresenter = createErrorPresenter(context, webView)
}

val NavigatorHost.errorPresenter: ErrorPresenter? get() = currentWebWindow()

@JvmName("errorPresenterOf")
fun NavigatorHost.getErrorPresenter(): ErrorPresenter? = currentWebWindow()
