/*
 * Web-backed view model for the search screen: when started, it ends the screen by emitting a
 * Finish event on a shared flow that the screen collects. The repositories, URL validator and
 * saved state pass straight to the base view model.
 */
package com.ralrivan.presentation.search

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import web.ScreenEventSource
import web.UrlValidator
import app.webfragment.BaseWebViewModel

class SearchViewModel @javax.inject.Inject constructor(
    appConfigRepository: LocationRepository,
    urlValidator: UrlValidator,
    userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle,
) :
    BaseWebViewModel(
        appConfigRepository,
        urlValidator,
        userRepository,
        savedStateHandle,
    ),
    ScreenEventSource {
    /**
     * Emits on viewModelScope, and a MutableSharedFlow with no replay drops the event if nothing
     * is collecting yet.
     */
    override fun start() {
        viewModelScope.launch {
            mutableEvents.emit(ScreenEvent.Finish)
        }
    }

    private val mutableEvents = MutableSharedFlow<ScreenEvent>()
    val screenEvents: SharedFlow<ScreenEvent> = mutableEvents
}
