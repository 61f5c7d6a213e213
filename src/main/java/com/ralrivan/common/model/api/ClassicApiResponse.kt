package com.ralrivan.common.model.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A null header also makes isSuccess false; the body type T is up to the caller.
 */
@Keep
data class ClassicApiResponse<T>(
    @SerializedName("header") val header: Header?,
    @SerializedName("body") val body: T
) : ApiResponseModel {
    /** True when the header reports the error code "0000". */
    val isSuccess: Boolean
        get() = header?.errorCode == "0000"
}
