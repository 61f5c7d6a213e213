package com.ralrivan.data.model.api.dortalor.response

import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2

/**
 * Both fields are nullable; the mapping extension turns them into an empty code and false.
 */
data class DortaLorTermsAgreementResponse(
    @c_2("termsCode") val termsCode: String?,
    @c_2("isAgreement") val isAgreement: Boolean?
): ApiResponseModel
