/*
 * Turns close requests into a one-shot event stream: onCloseRequested, implemented for the
 * AlarmHandler role, launches a coroutine that emits Finish on events2 for the screen to collect.
 */
package alarm

import alarmevent.AlarmSettingEvent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.webfragment.BaseWebViewModel
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import validator.UrlValidator
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class AlarmSettingViewModel @javax.inject.Inject constructor(
    appConfigRepository: LocationRepository,
    defaultUrlValidator: UrlValidator,
    userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle,
) : BaseWebViewModel(
    appConfigRepository = appConfigRepository,
    urlValidator = defaultUrlValidator,
    userRepository = userRepository,
    savedStateHandle = savedStateHandle,
),
    AlarmHandler {
    /**
     * Created with no replay, so a Finish emitted while nothing collects events2 is dropped, not
     * delivered later.
     */
    private val _events2 = MutableSharedFlow<AlarmSettingEvent>()
    val events2: SharedFlow<AlarmSettingEvent> = _events2

    override fun onCloseRequested() {
        // A coroutine is needed because emit suspends; viewModelScope cancels it with the view
        // model.
        viewModelScope.launch {
            _events2.emit(AlarmSettingEvent.Finish)
        }
    }
}
