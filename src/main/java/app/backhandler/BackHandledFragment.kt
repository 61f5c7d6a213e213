package app.backhandler

/**
 * A fragment that takes the back press first: true when it consumed it (for example its web
 * view went back), false to let the host handle it. Fragments override one of the two names.
 */
interface BackHandledFragment {
    fun handleBackPressed(): Boolean = canGoBack()
    fun canGoBack(): Boolean = handleBackPressed()
}
