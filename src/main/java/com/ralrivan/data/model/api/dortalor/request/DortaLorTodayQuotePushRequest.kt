/*
 * Request body that Gson serializes as a single isPushTodayQuote boolean field.
 */
package com.ralrivan.data.model.api.dortalor.request

import com.ralrivan.common.model.api.ApiRequestModel
import com.google.gson.annotations.SerializedName

data class DortaLorTodayQuotePushRequest(
    @SerializedName("isPushTodayQuote")
    val isPushTodayQuote: Boolean
) : ApiRequestModel
