/*
 * Web screen view model that reuses BaseWebViewModel's dependencies and adds one behaviour: it
 * turns finish requests into a one-shot NorderiaEvent.Finish published on norderiaEvents.
 * onFinishRequested emits from viewModelScope, so the event goes out asynchronously and is never
 * emitted once that scope is cancelled.
 */
package com.ralrivan.presentation.norderia

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import webstack.FinishRequestable
import app.norderia.CydaRiaUrlFilter
import app.webfragment.BaseWebViewModel
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class NorderiaViewModel @javax.inject.Inject constructor(
    appConfigRepository: LocationRepository,
    urlValidator: CydaRiaUrlFilter,
    userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle
) : BaseWebViewModel(
    appConfigRepository,
    urlValidator,
    userRepository,
    savedStateHandle
),
    FinishRequestable{

    /**
     * This flow has no replay and no buffer. emit waits until every current subscriber has taken
     * the event, and an event emitted while nothing collects is lost rather than replayed later.
     */
    private val mutableEvents = MutableSharedFlow<NorderiaEvent>()
    val norderiaEvents = mutableEvents.asSharedFlow()

    override fun onFinishRequested() {
        viewModelScope.launch {
            mutableEvents.emit(NorderiaEvent.Finish)
        }
    }
}
