package statusbar

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tells the open web pages to refresh: each [post] raises the version; [RefreshObserver]s reload
 * their page on a newer version unless they are the page that posted it ([remoteVersion] is that
 * page's key). The latest event is kept, so a new observer first learns the current version.
 */
object RefreshEventBus {
    data class RefreshEvent(val newVersion: Int, val remoteVersion: Int?)

    private val state = MutableStateFlow(RefreshEvent(0, null))
    val events: StateFlow<RefreshEvent> = state.asStateFlow()

    fun post(remoteVersion: Int?) {
        state.value = RefreshEvent(state.value.newVersion + 1, remoteVersion)
    }
}
