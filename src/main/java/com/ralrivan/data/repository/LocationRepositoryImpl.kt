/*
 * Calls the terms API and turns each response into an ApiResult through unwrapResponse, so callers
 * get either data or an error result.
 */
package com.ralrivan.data.repository

import javax.inject.Inject
import app.result.unwrapResponse
import app.legacy.MarketingApi
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.location.LocationTermsOfUseAgreeInfo
import com.ralrivan.data.model.api.location.LocationTermsOfUseSelection

/**
 * 약관 API 호출과 에러 처리를 담당하는 Repository
 */
class LocationRepositoryImpl @Inject constructor(
    private val locationApiService: MarketingApi
) : SignRepository {

    /**
     * 약관 정보 조회
     */
    override suspend fun fetchSign(): ApiResult<LocationTermsOfUseAgreeInfo> {
        return locationApiService.fetchSign().unwrapResponse()
    }

    /**
     * 약관 동의 내역 제출
     */
    override suspend fun submitSign(termsCode: String, agreed: Boolean): ApiResult<Boolean> {
        // The terms code and the agreement choice are wrapped into a single
        // LocationTermsOfUseSelection body, passed as the fetchArgument parameter.
        val response = locationApiService.submitSign(
            fetchArgument = LocationTermsOfUseSelection(
                termsCode = termsCode,
                isAgree = agreed
            )
        )
        return response.unwrapResponse()
    }
}
