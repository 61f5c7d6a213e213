/*
 * Passes its four constructor dependencies unchanged to BaseWebViewModel and implements the
 * short-form detail handler by pushing a Finish event to the screen through eventFlow.
 */
package com.ralrivan.presentation.shutter.shortform

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.webfragment.BaseWebViewModel
import app.shortform.ShutterShortFormDetailHandler
import app.shortform.ShutterWebViewClient

class ShortformViewModel @javax.inject.Inject constructor(
    appConfigRepository: LocationRepository,
    urlValidator: ShutterWebViewClient,
    userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle
) :
    BaseWebViewModel(
        appConfigRepository, urlValidator, userRepository, savedStateHandle
    ),
    ShutterShortFormDetailHandler {

    /**
     * With no replay or buffer, a Finish emitted while nothing collects eventFlow is dropped, so
     * the screen must be collecting before emitInitialEvent runs.
     */
    private val mutableEvents = MutableSharedFlow<ScreenEvent>()
    val eventFlow: SharedFlow<ScreenEvent> = mutableEvents

    /**
     * Emits the finish event to observers of [eventFlow].
     */
    override fun emitInitialEvent() {
        // emit suspends, so it runs in a coroutine because this override is not suspending.
        viewModelScope.launch {
            mutableEvents.emit(ScreenEvent.Finish)
        }
    }
}
