/*
 * Backs a web-based screen and passes its two screen actions to the UI as one-shot events. Each
 * action launches a coroutine in viewModelScope that emits a CommonStackEvent into a shared flow,
 * which observers collect through events3.
 */
package com.ralrivan.presentation.commonstack

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import commonscreen.CommonScreen
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import webclient.BaseWebViewClient
import app.webfragment.BaseWebViewModel

class CommonStackViewModel(
    appConfigRepository: LocationRepository,
    urlValidator: BaseWebViewClient,
    userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle,
) :
    BaseWebViewModel(appConfigRepository, urlValidator, userRepository, savedStateHandle),
    CommonScreen {

    /**
     * Created with no replay or buffer, so emit suspends until every current subscriber has taken
     * the event, and an event sent while nothing collects is lost.
     */
    private val mutableEvents = MutableSharedFlow<CommonStackEvent>()
    val events3: SharedFlow<CommonStackEvent> = mutableEvents
    /**
     * Sends CommonStackEvent.BackPressed.
     */
    override fun emitRefreshEvent() {
        viewModelScope.launch {
            mutableEvents.emit(CommonStackEvent.BackPressed)
        }
    }

    /**
     * Sends CommonStackEvent.Finish.
     */
    override fun emitDismissEvent() {
        viewModelScope.launch {
            mutableEvents.emit(CommonStackEvent.Finish)
        }
    }
}
