/*
 * Describes one home tab entry parsed from JSON, defaulting to false or empty text.
 */
package com.ralrivan.data.model.api.dortalor.response

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

/**
 * Keeps the class from being stripped by code shrinking.
 */
@Keep
data class DortaLorHomeTabLayoutResponse(
    @SerializedName("isNew") val isNew: Boolean = false,
    @SerializedName("name") val name: String? = "",
    @SerializedName("url") val url: String? = "",
    @SerializedName("tooltip") val tooltip: String? = ""
) : ApiResponseModel
