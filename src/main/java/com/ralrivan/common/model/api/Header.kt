package com.ralrivan.common.model.api

import androidx.annotation.Keep
import j6.c_2

/**
 * Every field is nullable; a null errorCode makes ClassicApiResponse.isSuccess false.
 */
@Keep
data class Header(
    @c_2("resTime") val resTime: String?,
    @c_2("errorCode") val errorCode: String?,
    @c_2("errorMsg") val errorMsg: String?,
    @c_2("errorUrl") val errorUrl: String?
) : ApiResponseModel
