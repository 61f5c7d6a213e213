/*
 * Retrofit declarations for the older app endpoints. Each method returns a Call that the caller
 * executes or enqueues rather than a suspend result. Three are form-encoded POSTs and one is a
 * GET. The intro path serves two declarations with different fields and result wrappers. The calls
 * other than getIntro carry a User-Agent header and wrap the classic envelope in ApiResult.
 */
package app.legacy

import com.ralrivan.common.model.api.ClassicApiResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.legacy.GetIntro
import com.ralrivan.data.model.api.legacy.SetPushAgreeInfo
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.GET

/** The older app API: classic envelopes, form bodies, enqueued calls. */
interface LegacyApiService {
    /**
     * Same intro path as getSplashInfo, but with device and push fields, no User-Agent header, and
     * a bare classic envelope without ApiResult.
     */
    @FormUrlEncoded
    @POST("/m/app/api/v1/intro")
    fun getIntro(
        @Field("deviceKey") deviceKey: String,
        @Field("appKey") appKey: String,
        @Field("deviceId") deviceId: String,
        @Field("osType") osType: String,
        @Field("signKey") signKey: String,
        @Field("pushId") pushId: String,
    ): Call<ClassicApiResponse<GetIntro>>

    /** The intro call with the splash list, read through ApiResult. */
    @FormUrlEncoded
    @POST("/m/app/api/v1/intro")
    fun getSplashInfo(
        @Header("User-Agent") userAgent: String,
        @Field("appKey") appKey: String,
        @Field("deviceId") deviceId: String,
        @Field("companyCode") companyCode: String,
        @Field("signKey") signKey: String,
        @Field("extraParam") extraParam: String,
    ): Call<ApiResult<ClassicApiResponse<GetIntro>>>

    /** Whether the app asks the logged-in member for a store review. */
    @GET("/m/app/api/v1/review")
    fun getAppReview(
        @Header("User-Agent") userAgent: String,
    ): Call<ApiResult<ClassicApiResponse<com.ralrivan.data.model.api.legacy.GetAppReviewRequest>>>

    /**
     * Sends the push agreement as the single form field pushAgreeYn, with the User-Agent header.
     */
    @FormUrlEncoded
    @POST("/m/app/api/v1/push-agree")
    fun updatePushAgree(
        @Header("User-Agent") userAgent: String,
        @Field("pushAgreeYn") pushAgreeYn: String,
    ): Call<ApiResult<ClassicApiResponse<SetPushAgreeInfo>>>
}
