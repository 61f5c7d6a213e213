package app.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.launchSafely
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Navigation 이벤트를 관리하는 ViewModel
 */
class NavigationViewModel : ViewModel(),NavigationCallbacks {

    /**
     * With no replay, events emitted while nothing collects are lost, and emit waits for active
     * collectors.
     */
    private val _eventFlow = MutableSharedFlow<NavigationEvent>()
    val eventFlow = _eventFlow.asSharedFlow()

    override fun onBackPressed() {
        // Emitting inside a coroutine keeps this callback non-suspending.
        viewModelScope.launchSafely {
            _eventFlow.emit(NavigationEvent.BackPressed)
        }
    }

    /** The page's history is done with: the screen finishes (NavigationEvent.Finish). */
    fun clearHistory() = onFinish()

    override fun onFinish() {
        viewModelScope.launchSafely {
            _eventFlow.emit(NavigationEvent.Finish)
        }
    }

    // The names the period tracker's web pages call.
    fun navigateBack() = onBackPressed()

    fun close() = onFinish()

    /** The history page asks for a reload; no screen of the tree listens for it (the event has no case here). */
    fun reload() {}

    /** The solution page reports it is shown; no screen of the tree listens for it. */
    fun onSolutionReady() {}
}
