/*
 * Holds the nullable fields parsed from an app-review response. Its JSON key "ReviewRequestYn"
 * starts with an uppercase letter, unlike the property.
 */
package com.ralrivan.data.model.api.legacy

import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

data class GetAppReviewRequest(
    @field:SerializedName("message")
    val message: String?,
    @field:SerializedName("resCode")
    val resCode: String?,
    @field:SerializedName("ReviewRequestYn")
    val reviewRequestYn: String?
) : ApiResponseModel
