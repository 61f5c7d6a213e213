package app.webhost

/** Page events a web screen's host passes on to it. */
interface WebViewEventListener {
    fun onSwipeRefreshStateChanged(isRefreshing: Boolean) {}

    fun setLoading(show: Boolean) = onSwipeRefreshStateChanged(show)

    fun setSwipeRefreshEnabled(enabled: Boolean) = setLoading(enabled)

    fun onVisibilityChanged(isVisible: Boolean) {}

    fun openPushUrl(url: String) {}
}
