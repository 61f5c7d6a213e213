/*
 * Ties the short-form web screen to its view model: the base class takes the injected
 * repositories, validator and saved state, and a finish request from the web listener becomes a
 * UiEvent.Finish on a shared flow.
 */
package com.ralrivan.presentation.live.shortform

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import shortformweb.ShortFormWebListener
import app.webfragment.BaseWebViewModel
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import validation.UrlValidator2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ShortFormViewModel @javax.inject.Inject constructor(
    appConfigRepository: LocationRepository,
    urlValidator: UrlValidator2,
    userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle,
) : BaseWebViewModel(
    appConfigRepository,
    urlValidator,
    userRepository,
    savedStateHandle
),
    ShortFormWebListener {
    /**
     * There is no replay or buffer, so emit waits for active collectors, and with none the event
     * is dropped.
     */
    private val _events = MutableSharedFlow<UiEvent>()
    val publicEvents: SharedFlow<UiEvent> = _events

    override fun emitFinishEvent() {
        // Launched in a coroutine because emit suspends and this listener method is not a suspend
        // function.
        viewModelScope.launch {
            // 이 ViewModel이 생성한 _events Flow에 직접 emit
            _events.emit(UiEvent.Finish)
        }
    }
}
