package com.ralrivan.common.model.api

import androidx.annotation.Keep
import j6.c_2

/**
 * Every field is a var with a default, so Kotlin also generates a no-arg constructor.
 */
@Keep
data class OrderLogResponse(
    @c_2("message") var message: String = "",
    @c_2("data") var data: String = "",
    @c_2("succeeded") var succeeded: Boolean = false
) : ApiResponseModel
