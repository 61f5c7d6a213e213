/*
 * Holds a link's display text, full url and relative path, read from JSON by Gson; any field may
 * be null.
 */
package com.ralrivan.data.model.api.location

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

@Keep
data class LinkInfo(
    @SerializedName("text")
    val text: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("path")
    val path: String?,
) : ApiResponseModel
