/*
 * Carries a terms code and its agreement flag as Gson parses them; either one stays null when the
 * JSON omits its key.
 */
package com.ralrivan.data.model.api.dortalor.response

import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

data class DortaLorTermsAgreementResponse(
    @SerializedName("termsCode") val termsCode: String?,
    @SerializedName("isAgreement") val isAgreement: Boolean?
): ApiResponseModel
