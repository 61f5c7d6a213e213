package com.ralrivan.data.model.api.dortalor.request

import com.ralrivan.common.model.api.ApiRequestModel
import j6.c_2

/**
 * The flag has no default, so every caller must pass it explicitly.
 */
data class DortaLorTodayQuotePushRequest(
    @c_2("isPushTodayQuote")
    val isPushTodayQuote: Boolean
) : ApiRequestModel
