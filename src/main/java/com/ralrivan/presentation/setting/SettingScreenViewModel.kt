/*
 * Sends setting-screen events to the reporting API in coroutines scoped to this ViewModel, so
 * unfinished sends stop when it is cleared.
 */
package com.ralrivan.presentation.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.store.ReportingApi
import app.util2.launchSafely
import kotlinx.coroutines.flow.collect
import na.SettingEvent

class SettingScreenViewModel(
    private val loggingRepository: ReportingApi
) : ViewModel() {
    /**
     * Returns at once without waiting for the send. The flow is collected only to run the request,
     * its values are ignored, and a null source is sent as an empty string.
     */
    fun sendEvent(event: SettingEvent) = launchSafely(viewModelScope) {
        loggingRepository.buildLogRequest(
            event.eventName,
            event.parameters,
            event.source ?: "",
            event.timestamp
        ).collect()
    }
}
