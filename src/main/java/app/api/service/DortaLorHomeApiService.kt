/*
 * Three parameterless Retrofit GETs the period-tracker home reads. Each answers an ApiResult
 * around a ModernApiResponse, so callers check the network outcome before reading the body.
 */
package app.api.service

import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.dortalor.response.DortaLorHomeTabLayoutResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorMembershipResponse
import com.ralrivan.data.model.api.dortalor.response.PersonalModeInfoResponse
import retrofit2.http.GET

/** Period-tracker home: membership, personal mode, tab layout. */
interface DortaLorHomeApiService {
    /**
     * Answers the member's period-tracker membership response.
     */
    @GET("/dortalor/api/v1/membership")
    suspend fun getMembership(): ApiResult<ModernApiResponse<DortaLorMembershipResponse>>

    @GET("/dortalor/api/v1/personal-mode")
    suspend fun fetchStatus(): ApiResult<ModernApiResponse<PersonalModeInfoResponse>>

    /**
     * Answers a list with one layout response per tab.
     */
    @GET("/dortalor/api/v1/home/tabs")
    suspend fun fetchHome(): ApiResult<ModernApiResponse<List<DortaLorHomeTabLayoutResponse>>>
}
