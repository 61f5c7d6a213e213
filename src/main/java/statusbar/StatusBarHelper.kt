package statusbar

/** After a login, the other web screens reload (the one that logged in, by its web view's hash, does not). */
object StatusBarHelper {
    fun applyStatusBar(webViewHash: Int?) = RefreshEventBus.post(webViewHash)
}
