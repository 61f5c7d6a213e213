/*
 * Two parameterless Retrofit GETs under the widget path, each wrapped in ApiResult and
 * ModernApiResponse.
 */
package app.api.service

import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.dortalor.PeriodDataResponse
import com.ralrivan.data.model.api.dortalor.response.PersonalModeWidgetResponse
import retrofit2.http.GET

/** Period-tracker home-screen widgets. */
interface DeviceApi {
    /**
     * Answers the same PeriodDataResponse type as the calendar's getSummary.
     */
    @GET("/dortalor/api/v1/widget/period")
    suspend fun getStatus(): ApiResult<ModernApiResponse<PeriodDataResponse>>

    /** The daily cycle states from today on. */
    @GET("/dortalor/api/v1/widget/personal")
    suspend fun getHistoryAll(): ApiResult<ModernApiResponse<PersonalModeWidgetResponse>>
}
