package com.ralrivan.data.model.api.legacy

import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2

/**
 * The review key keeps its capital R, unlike the property name.
 */
data class GetAppReviewRequest(
    @field:c_2("message")
    val message: String?,
    @field:c_2("resCode")
    val resCode: String?,
    @field:c_2("ReviewRequestYn")
    val reviewRequestYn: String?
) : ApiResponseModel
