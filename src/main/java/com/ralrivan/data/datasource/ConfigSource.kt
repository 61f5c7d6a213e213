package com.ralrivan.data.datasource

import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.dortalor.response.DortaLorHomeTabLayoutResponse

/**
 * One fetch call: the home tab layout, still in its response envelope.
 */
interface ConfigSource {
    suspend fun fetchConfig(): ApiResult<ModernApiResponse<List<DortaLorHomeTabLayoutResponse>>>
}
