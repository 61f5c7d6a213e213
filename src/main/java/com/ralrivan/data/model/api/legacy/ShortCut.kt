package com.ralrivan.data.model.api.legacy

import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2

/**
 * Data-class equality lets GetNewShortCutInfo compare arrays of these by content.
 */
data class ShortCut(
    @field:c_2("shortCutUrl")
    val shortCutUrl: String?
) : ApiResponseModel
