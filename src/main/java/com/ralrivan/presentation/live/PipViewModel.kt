package com.ralrivan.presentation.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ia.LoggingRepository
import app.util2.launchSafely
import kotlinx.coroutines.flow.collect
import na.LiveEvent

class PipViewModel(
    val loggingRepository: LoggingRepository
) : ViewModel() {
    /**
     * Collecting runs the request flow; a null source is passed as an empty string.
     */
    fun sendEvent(event: LiveEvent) = launchSafely(viewModelScope) {
        loggingRepository.buildLogRequest(
            event.eventName,
            event.parameters,
            event.source ?: "",
            event.timestamp
        ).collect()
    }
}
