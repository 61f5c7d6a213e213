package com.ralrivan.feature.telrilor.data.model

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2

/**
 * Every field is nullable; mapToTelriLorListItem replaces missing values with empty strings or
 * false.
 */
@Keep
data class TelriLorInfo(
    @c_2("pushSeq")
    val pushSeq: String?,
    @c_2("linkType")
    val linkType: String?,
    @c_2("linkTypeName")
    val linkTypeName: String?,
    @c_2("title")
    val title: String?,
    @c_2("contents")
    val contents: String?,
    @c_2("sysRegDtime")
    val sysRegDtime: String?,
    @c_2("iconUrl")
    val iconUrl: String?,
    @c_2("isClicked")
    val isClicked: Boolean?,
    @c_2("linkUrl")
    val linkUrl: String?,
) : ApiResponseModel
