/*
 * Stores the calendar tooltip flag in the preference store and holds the latest period response in
 * memory only. That response is lost when the instance is recreated. observeRecords replays it
 * only after a savePeriodData flow has been collected.
 */
package com.ralrivan.data.datasource

import com.ralrivan.data.model.api.dortalor.PeriodDataResponse
import datastore.PreferenceDataStore
import datastore.observe
import datastore.put
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow

class DortaLorTooltipRepositoryImpl @Inject constructor(
    private val dataStore: PreferenceDataStore
) : PeriodDataSource {
    private var cachedResponse: PeriodDataResponse? = null

    override suspend fun fetchPeriodData(isShow: Boolean): Flow<Boolean> {
        // Written before the flow is returned, so the write happens even if the flow is never
        // collected.
        dataStore.put("PREFERENCE_DORTALOR_CALENDAR_TOOLTIP", isShow)
        return flow {
            emit(true)
        }
    }

    override fun observePeriodData(): Flow<Boolean?> {
        // Reads as true until a value has been saved.
        return dataStore.observe<Boolean>("PREFERENCE_DORTALOR_CALENDAR_TOOLTIP", true)
    }

    override fun observeRecords(): Flow<PeriodDataResponse> {
        return channelFlow {
            // Emits the cached response, if any, and then closes.
            cachedResponse?.let { trySend(it) }
            close()
            // Returns at once because the channel is already closed, so collectors finish after at
            // most one item.
            awaitClose()
        }
    }

    override fun savePeriodData(periodDataResponse: PeriodDataResponse?) = flow {
        // The cache changes only when this cold flow is collected; a null response emits nothing.
        periodDataResponse?.let {
            cachedResponse = it
            emit(true)
        }
    }
}
