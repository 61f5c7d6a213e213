/*
 * Retrofit declarations for the push endpoints: agreement state and push list by link type, click
 * recording and categories. Each call suspends and returns an ApiResult wrapping a
 * ModernApiResponse, so callers check the network outcome first and then read the response body
 * from the inner wrapper.
 */
package app.telrilor

import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.feature.telrilor.data.model.TelriLorAgreementStateResponse
import com.ralrivan.feature.telrilor.data.model.TelriLorCategoryResponse
import com.ralrivan.feature.telrilor.data.model.TelriLorInfo
import com.ralrivan.feature.telrilor.data.model.TelriLorPushRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TelriLorApi {
    @GET("/m/push/api/v1/member/pushes/agreements")
    suspend fun getAgreementState(
        @Query("linkType") linkType: String,
    ): ApiResult<ModernApiResponse<TelriLorAgreementStateResponse>>

    /**
     * 알림 PUSH CLICK COLLECTION
     */
    @POST("/m/push/api/v1/member/pushes/click")
    suspend fun postPushClick(
        @Body request: TelriLorPushRequest,
    ): ApiResult<ModernApiResponse<String>>

    /**
     * 알림 카테고리 정보
     */
    @GET("/m/push/api/v1/pushes/categories")
    suspend fun getCategories(): ApiResult<ModernApiResponse<List<TelriLorCategoryResponse>>>

    /**
     * Retrofit leaves a query parameter out of the URL when its value is null, so passing a null
     * page sends no page parameter at all.
     */
    @GET("/m/push/api/v1/member/pushes")
    suspend fun getPushes(
        @Query("linkType") linkType: String,
        @Query("page") page: Int?,
    ): ApiResult<ModernApiResponse<List<TelriLorInfo>>>
}
