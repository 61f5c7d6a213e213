/*
 * The bridge's changePersonalMode calls changeMode, which launches an emit into a shared flow that
 * observers read through modeChangeState.
 */
package webpage

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.validation.UrlValidator
import app.webfragment.BaseWebViewModel
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/** The personal-mode change page: the mode the page reports chosen closes the screen with it. */
class ModeChangeViewModel @Inject constructor(
    appConfigRepository: LocationRepository,
    urlValidator: UrlValidator,
    userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle,
) : BaseWebViewModel(appConfigRepository, urlValidator, userRepository, savedStateHandle) {
    /**
     * The flow has no replay and no buffer: emit suspends until every collector takes the mode,
     * and a mode emitted while nothing collects is dropped.
     */
    private val modeChange = MutableSharedFlow<String>()
    /**
     * This is a read-only view of the same flow, so only this class can emit.
     */
    val modeChangeState: SharedFlow<String> = modeChange

    /**
     * The bridge passes an empty string here when the page's JSON holds no mode.
     */
    fun changeMode(mode: String) {
        // The emit is launched in viewModelScope so the bridge caller is not blocked, and it is
        // cancelled when the view model is cleared.
        viewModelScope.launch { modeChange.emit(mode) }
    }
}
