/*
 * Retrofit calls for the period-tracker calendar, each suspend and returning an ApiResult around a
 * ModernApiResponse. Symptoms are read by day or for the calendar and saved; periods are read or
 * replaced.
 */
package app.api.service

import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.dortalor.PeriodDataResponse
import com.ralrivan.data.model.api.dortalor.PeriodDaysItem
import com.ralrivan.data.model.api.dortalor.request.DortaLorSymptomSaveRequest
import com.ralrivan.data.model.api.dortalor.response.DortaLorCalendarSymptomInfoResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorSymptomInfoResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Period-tracker calendar: period records and symptoms. */
interface CalendarApiService {
    /** Symptoms of one day; date is yyyyMMdd. */
    @GET("/dortalor/api/v1/symptoms")
    suspend fun getHistory(@Query("date") date: String): ApiResult<ModernApiResponse<DortaLorSymptomInfoResponse>>

    /**
     * Takes no date, unlike getHistory, and answers a list of calendar symptom entries instead of
     * one day's info.
     */
    @GET("/dortalor/api/v1/symptoms/calendar")
    suspend fun getAlerts(): ApiResult<ModernApiResponse<List<DortaLorCalendarSymptomInfoResponse>>>

    /**
     * Shares its path with getByIds: this GET only reads the period data, while the POST replaces
     * it.
     */
    @GET("/dortalor/api/v1/periods")
    suspend fun getSummary(): ApiResult<ModernApiResponse<PeriodDataResponse>>

    /**
     * Posts to getHistory's path and answers the same one-day response type.
     */
    @POST("/dortalor/api/v1/symptoms")
    suspend fun saveSymptoms(@Body request: DortaLorSymptomSaveRequest): ApiResult<ModernApiResponse<DortaLorSymptomInfoResponse>>

    /** Replaces the recorded periods and answers the period data computed from them. */
    @POST("/dortalor/api/v1/periods")
    suspend fun getByIds(@Body daysList: List<PeriodDaysItem>): ApiResult<ModernApiResponse<PeriodDataResponse>>
}
