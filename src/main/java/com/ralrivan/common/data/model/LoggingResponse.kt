package com.ralrivan.common.data.model

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2

/**
 * Both fields are non-null Strings with no defaults, unlike OrderLogResponse.
 */
@Keep
data class LoggingResponse(
    @c_2("resultcode") val resultcode: String,
    @c_2("resultmessage") val resultmessage: String
) : ApiResponseModel
