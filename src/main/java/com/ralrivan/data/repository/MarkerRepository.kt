/*
 * Declares two suspending fetches and two observers that return Flows without suspending.
 */
package com.ralrivan.data.repository

import app.cycle.DortaLorHomeTabLayoutData
import app.cycle.DortaLorMembershipData
import app.cycle.PersonalModeInfoData
import com.ralrivan.core.network.ApiResult
import kotlinx.coroutines.flow.Flow

interface MarkerRepository {
    suspend fun fetchState()
    suspend fun fetchEvents(): DortaLorMembershipData
    fun observeState(): Flow<List<DortaLorHomeTabLayoutData>>
    /**
     * Event results arrive wrapped in ApiResult, unlike the plain list of state.
     */
    fun observeEvents(): Flow<ApiResult<PersonalModeInfoData>>
}
