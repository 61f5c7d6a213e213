package com.ralrivan.data.datasource

import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.dortalor.response.PersonalModeInfoResponse

/**
 * Single fetch: the personal-mode info, still in its response envelope.
 */
interface StatusSource {
    suspend fun fetchStatus(): ApiResult<ModernApiResponse<PersonalModeInfoResponse>>
}
