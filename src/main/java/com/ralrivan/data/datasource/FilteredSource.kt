package com.ralrivan.data.datasource

import app.analytics.AnalyticsEvent
import kotlinx.coroutines.flow.Flow

/**
 * Sends one analytics event with its parameters; emits once it is handed over.
 */
interface FilteredSource {
    fun observeFiltered(eventType: AnalyticsEvent, params: Map<String, String>): Flow<Boolean>
}
