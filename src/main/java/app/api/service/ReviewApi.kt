/*
 * Retrofit calls for period-tracker settings, each suspend and returning an ApiResult around a
 * ModernApiResponse. Settings are read whole, or per push kind through a code in the path. Terms
 * are read and agreed at one path and answered as a list.
 */
package app.api.service

import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.dortalor.request.DortaLorDelayPeriodPushRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorExpectedPeriodPushRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorFertilityPushRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorOvulationPushRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorPMSPushRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorPeriodCycleRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorPeriodDaysRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorSettingPushDetailRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorSmartExpectOnOffRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorTermsAgreementRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorTodayQuotePushRequest
import com.ralrivan.data.model.api.dortalor.response.DortaLorSettingConfigDetailResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorSettingConfigResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorSettingPushDetailResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorTermsAgreementResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** Period-tracker settings: cycle, period days, pushes and terms. */
interface ReviewApi {
    /**
     * getGoals below sends the identical GET to the same path with the same response type, so
     * either name can be called.
     */
    @GET("/dortalor/api/v1/settings")
    suspend fun getSettings(): ApiResult<ModernApiResponse<DortaLorSettingConfigResponse>>

    @GET("/dortalor/api/v1/settings")
    suspend fun getGoals(): ApiResult<ModernApiResponse<DortaLorSettingConfigResponse>>

    /** code: PushType.code */
    @GET("/dortalor/api/v1/settings/push/{code}")
    suspend fun getCalendar(@Path("code") code: String): ApiResult<ModernApiResponse<DortaLorSettingPushDetailResponse>>

    /**
     * The settings writes start here. Each POST has its own request class and path, and all of
     * them answer DortaLorSettingConfigDetailResponse rather than the full config.
     */
    @POST("/dortalor/api/v1/settings/cycle")
    suspend fun postPeriodCycle(@Body request: DortaLorPeriodCycleRequest): ApiResult<ModernApiResponse<DortaLorSettingConfigDetailResponse>>

    /**
     * Same response type as postPeriodCycle; only the request class differs in shape.
     */
    @POST("/dortalor/api/v1/settings/days")
    suspend fun postPeriodDays(@Body request: DortaLorPeriodDaysRequest): ApiResult<ModernApiResponse<DortaLorSettingConfigDetailResponse>>

    /**
     * Smart expect is set at its own path, separate from the cycle and days writes.
     */
    @POST("/dortalor/api/v1/settings/smart-expect")
    suspend fun postSmartExpectOnOff(@Body request: DortaLorSmartExpectOnOffRequest): ApiResult<ModernApiResponse<DortaLorSettingConfigDetailResponse>>

    /**
     * The five push writes below name their kind literally in the path, unlike getCalendar, which
     * takes a PushType code as a path segment.
     */
    @POST("/dortalor/api/v1/settings/push/expected")
    suspend fun postExpectedPeriodPush(@Body request: DortaLorExpectedPeriodPushRequest): ApiResult<ModernApiResponse<DortaLorSettingConfigDetailResponse>>

    @POST("/dortalor/api/v1/settings/push/delay")
    suspend fun postDelayPeriodPush(@Body request: DortaLorDelayPeriodPushRequest): ApiResult<ModernApiResponse<DortaLorSettingConfigDetailResponse>>

    @POST("/dortalor/api/v1/settings/push/fertility")
    suspend fun postFertilityPush(@Body request: DortaLorFertilityPushRequest): ApiResult<ModernApiResponse<DortaLorSettingConfigDetailResponse>>

    @POST("/dortalor/api/v1/settings/push/ovulation")
    suspend fun postOvulationPush(@Body request: DortaLorOvulationPushRequest): ApiResult<ModernApiResponse<DortaLorSettingConfigDetailResponse>>

    @POST("/dortalor/api/v1/settings/push/pms")
    suspend fun postPmsPush(@Body request: DortaLorPMSPushRequest): ApiResult<ModernApiResponse<DortaLorSettingConfigDetailResponse>>

    @POST("/dortalor/api/v1/settings/push/today-quote")
    suspend fun postTodayQuotePush(@Body request: DortaLorTodayQuotePushRequest): ApiResult<ModernApiResponse<DortaLorSettingConfigDetailResponse>>

    /**
     * A fixed path with no kind segment, unlike getCalendar's per-code read of push detail.
     */
    @POST("/dortalor/api/v1/settings/push/detail")
    suspend fun postSettingPushDetail(@Body request: DortaLorSettingPushDetailRequest): ApiResult<ModernApiResponse<DortaLorSettingConfigDetailResponse>>

    /**
     * Shares its path with getLatest; the POST answers the whole terms list, the same type the GET
     * returns.
     */
    @POST("/dortalor/api/v1/terms")
    suspend fun postTermsAgreement(@Body request: DortaLorTermsAgreementRequest): ApiResult<ModernApiResponse<List<DortaLorTermsAgreementResponse>>>

    /**
     * Takes no parameters, so the server decides which terms come back.
     */
    @GET("/dortalor/api/v1/terms")
    suspend fun getLatest(): ApiResult<ModernApiResponse<List<DortaLorTermsAgreementResponse>>>
}
