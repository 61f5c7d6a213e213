/*
 * One entry of GetNewShortCutInfo's shortcut array, holding a nullable URL string.
 */
package com.ralrivan.data.model.api.legacy

import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

data class ShortCut(
    @field:SerializedName("shortCutUrl")
    val shortCutUrl: String?
) : ApiResponseModel
