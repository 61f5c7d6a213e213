/*
 * Sends tracking events from the calendar guide screen to the reporting API. Each call starts its
 * own coroutine in viewModelScope, so pending sends are cancelled when the ViewModel is cleared.
 */
package com.ralrivan.presentation.dortalor.calendar.guide

import javax.inject.Inject
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.store.ReportingApi
import app.util2.launchSafely
import kotlinx.coroutines.flow.collect
import app.analytics.dortalor.BaseTrackingEvent as CalendarGuideEvent

/**
 * W케어 달력 가이드 화면 ViewModel
 */
class DortaLorCalendarGuideViewModel @Inject constructor(
    private val loggingRepository: ReportingApi
) : ViewModel() {

    /**
     * Returns whatever launchSafely returns and does not wait for the send to finish.
     */
    fun sendEvent(event: CalendarGuideEvent) =
        launchSafely(viewModelScope) {
            // The returned flow is collected only to run the request, and its emitted values are
            // dropped. A null url is sent as an empty string.
            loggingRepository.fetchWithParams(event.eventName, event.params, event.url ?: "", event.logChannel).collect()
        }
}
