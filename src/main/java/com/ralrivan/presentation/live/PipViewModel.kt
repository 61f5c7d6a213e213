/*
 * Forwards live-screen events to the reporting API, launching each send in viewModelScope so it
 * ends with the ViewModel.
 */
package com.ralrivan.presentation.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.store.ReportingApi
import app.util2.launchSafely
import kotlinx.coroutines.flow.collect
import na.LiveEvent

class PipViewModel(
    val loggingRepository: ReportingApi
) : ViewModel() {
    /**
     * Each call is independent, so several events can be in flight at once.
     */
    fun sendEvent(event: LiveEvent) = launchSafely(viewModelScope) {
        // Collecting the flow drives the request and discards its results. A null source becomes
        // an empty string.
        loggingRepository.buildLogRequest(
            event.eventName,
            event.parameters,
            event.source ?: "",
            event.timestamp
        ).collect()
    }
}
