/*
 * Retrofit interface with one POST to a fixed path that sends authKey as a query parameter and
 * returns a ModernApiResponse wrapped in ApiResult.
 */
package app.network2

import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import retrofit2.http.POST
import retrofit2.http.Query

interface VideoPostApi {
    @POST("/review/api/v1/video/post/complete")
    suspend fun completePost(
        @Query("authKey") authKey: String,
    ): ApiResult<ModernApiResponse<String>>
}
