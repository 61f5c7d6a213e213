/*
 * Request body naming one terms code and whether the user agrees to it, serialized to JSON by
 * Gson.
 */
package com.ralrivan.data.model.api.location

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiRequestModel
import com.google.gson.annotations.SerializedName

@Keep
data class LocationTermsOfUseSelection(
    @SerializedName("termsCode")
    val termsCode: String,

    @SerializedName("isAgree")
    val isAgree: Boolean,
) : ApiRequestModel
