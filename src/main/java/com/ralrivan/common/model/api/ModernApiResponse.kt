package com.ralrivan.common.model.api

import androidx.annotation.Keep
import j6.c_2

/**
 * Unlike ClassicApiResponse, no success flag is derived here; callers read status or code.
 */
@Keep
data class ModernApiResponse<T>(
    @c_2("status") val status: String,
    @c_2("code") val code: Int,
    @c_2("message") val message: String,
    @c_2("data") val data: T,
    @c_2("pagination") val pagination: ApiPagination?
) : ApiResponseModel
