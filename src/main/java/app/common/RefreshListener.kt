package app.common

/** What a web page's permission bridge tells its screen: pull-to-refresh and the geolocation answer. */
interface RefreshListener {
    fun onSwipeEnabledChanged(enabled: Boolean) {}

    fun onPermissionResult(granted: Boolean) {}
}
