package com.ralrivan.data.datasource

import com.ralrivan.data.model.api.dortalor.PeriodDataResponse
import kotlinx.coroutines.flow.Flow

interface PeriodDataSource {
    fun savePeriodData(periodDataResponse: PeriodDataResponse?): Flow<Boolean>
    fun observeRecords(): Flow<PeriodDataResponse>
    fun observePeriodData(): Flow<Boolean?>
    /**
     * forceRefresh is chosen per call, as in the other fetches.
     */
    suspend fun fetchPeriodData(forceRefresh: Boolean): Flow<Boolean>
}
