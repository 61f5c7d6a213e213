package com.ralrivan.data.repository

import app.result.unwrapResponse
import api.MarketingApi
import com.ralrivan.data.model.api.location.LocationTermsOfUseSelection

/**
 * 약관 API 호출과 에러 처리를 담당하는 Repository
 */
class LocationRepositoryImpl(
    private val locationApiService: MarketingApi
) : SignRepository {

    /**
     * 약관 정보 조회
     */
    override suspend fun fetchSign(): Any? {
        // The raw response goes through unwrapResponse, which decides the returned value.
        return unwrapResponse(locationApiService.fetchSign())
    }

    /**
     * 약관 동의 내역 제출
     */
    override suspend fun submitSign(termsCode: String, agreed: Boolean): Any? {
        // Each call submits one terms code with its agreed flag.
        val response = locationApiService.submitSign(
            fetchArgument = LocationTermsOfUseSelection(
                termsCode = termsCode,
                agreed = agreed
            )
        )
        return unwrapResponse(response)
    }
}
