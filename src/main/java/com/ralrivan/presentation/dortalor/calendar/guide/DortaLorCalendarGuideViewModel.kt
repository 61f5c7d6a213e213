package com.ralrivan.presentation.dortalor.calendar.guide

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.store.ReportingApi
import app.util2.launchSafely
import kotlinx.coroutines.flow.collect
import na.CalendarGuideEvent

/**
 * W케어 달력 가이드 화면 ViewModel
 */
class DortaLorCalendarGuideViewModel(
    private val loggingRepository: ReportingApi
) : ViewModel() {

    fun sendEvent(event: CalendarGuideEvent) =
        launchSafely(viewModelScope) {
            // Collecting the flow sends the log inside viewModelScope; a null source is passed as
            // an empty string.
            loggingRepository.buildLogRequest(event.eventName, event.parameters, event.source ?: "", event.timestamp).collect()
        }
}
