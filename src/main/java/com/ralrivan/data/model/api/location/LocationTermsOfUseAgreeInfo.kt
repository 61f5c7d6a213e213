/*
 * Carries a member's agreement state and agreement date for one terms code, as returned by the API
 * and mapped from JSON by Gson.
 */
package com.ralrivan.data.model.api.location

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

/**
 * These fields are non-null in Kotlin, but Gson can still leave them null when the JSON omits a
 * key.
 */
@Keep
data class LocationTermsOfUseAgreeInfo(
    @SerializedName("memberNumber")
    val memberNumber: String,
    @SerializedName("termsCode")
    val termsCode: String,
    @SerializedName("isAgree")
    val isAgree: Boolean,
    @SerializedName("agreeDate")
    val agreeDate: String,
) : ApiResponseModel
