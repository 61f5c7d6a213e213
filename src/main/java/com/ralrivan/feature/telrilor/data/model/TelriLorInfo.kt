package com.ralrivan.feature.telrilor.data.model

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable; mapToTelriLorListItem replaces missing values with empty strings or
 * false.
 */
@Keep
data class TelriLorInfo(
    @SerializedName("pushSeq")
    val pushSeq: String?,
    @SerializedName("linkType")
    val linkType: String?,
    @SerializedName("linkTypeName")
    val linkTypeName: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("contents")
    val contents: String?,
    @SerializedName("sysRegDtime")
    val sysRegDtime: String?,
    @SerializedName("iconUrl")
    val iconUrl: String?,
    @SerializedName("isClicked")
    val isClicked: Boolean?,
    @SerializedName("linkUrl")
    val linkUrl: String?,
) : ApiResponseModel
