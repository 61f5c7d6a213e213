package com.ralrivan.common.model.api

import androidx.annotation.Keep
import j6.c_2

/**
 * A null header also makes isSuccess false; the body type T is up to the caller.
 */
@Keep
data class ClassicApiResponse<T>(
    @c_2("header") val header: Header?,
    @c_2("body") val body: T
) : ApiResponseModel {
    /** True when the header reports the error code "0000". */
    val isSuccess: Boolean
        get() = header?.errorCode == "0000"
}
