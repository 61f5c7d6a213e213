/*
 * Retrofit endpoint for a versioned live-information GET. The body comes as ModernApiResponse
 * inside ApiResult, so callers unwrap two layers.
 */
package app.remote.api

import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.navigation.JaldeRoResponse
import retrofit2.http.GET

interface JaldeRoService {
    @GET("/base/api/v2/live/information")
     suspend fun fetchJaldeRo(): ApiResult<ModernApiResponse<JaldeRoResponse>>
}
