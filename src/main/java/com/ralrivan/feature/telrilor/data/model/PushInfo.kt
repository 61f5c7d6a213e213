/*
 * Holds a push message's nullable title, contents and link from an API response.
 */
package com.ralrivan.feature.telrilor.data.model

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel

@Keep
data class PushInfo(
    val title: String?,
    val contents: String?,
    val linkUrl: String?,
    val linkText: String?
) : ApiResponseModel
