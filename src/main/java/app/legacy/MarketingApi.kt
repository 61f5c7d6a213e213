/*
 * Suspend Retrofit calls that read and submit the location terms agreement on one path; both
 * results come as ApiResult-wrapped modern envelopes.
 */
package app.legacy

import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.location.LocationTermsOfUseAgreeInfo
import com.ralrivan.data.model.api.location.LocationTermsOfUseSelection
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The member's location-terms agreement. */
interface MarketingApi {
    @GET("/m/location/api/v1/terms/agreement")
    suspend fun fetchSign(): ApiResult<ModernApiResponse<LocationTermsOfUseAgreeInfo>>

    /**
     * The selection goes as the request body; the envelope holds a Boolean.
     */
    @POST("/m/location/api/v1/terms/agreement")
    suspend fun submitSign(@Body fetchArgument: LocationTermsOfUseSelection): ApiResult<ModernApiResponse<Boolean>>
}
