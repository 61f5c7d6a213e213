/*
 * Pairs a terms code with a Boolean agreement flag in one API request, which Gson writes under
 * keys matching the property names.
 */
package com.ralrivan.data.model.api.dortalor.request

import com.ralrivan.common.model.api.ApiRequestModel
import com.google.gson.annotations.SerializedName

data class DortaLorTermsAgreementRequest(
    @SerializedName("termsCode")
    val termsCode: String,
    @SerializedName("isAgreement")
    val isAgreement: Boolean,
) : ApiRequestModel
