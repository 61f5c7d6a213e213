/*
 * Holds the membership flag and personal mode text parsed from JSON, defaulting to false and empty
 * text.
 */
package com.ralrivan.data.model.api.dortalor.response

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

@Keep
data class DortaLorMembershipResponse(
    @SerializedName("isDortaLorMember") val isDortaLorMember: Boolean = false,
    @SerializedName("personalMode") val personalMode: String? = ""
): ApiResponseModel
