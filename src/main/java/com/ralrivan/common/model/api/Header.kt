/*
 * Describes a response header whose errorCode ClassicApiResponse compares to "0000" for success;
 * every field is a nullable string.
 */
package com.ralrivan.common.model.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Header(
    @SerializedName("resTime") val resTime: String?,
    @SerializedName("errorCode") val errorCode: String?,
    @SerializedName("errorMsg") val errorMsg: String?,
    @SerializedName("errorUrl") val errorUrl: String?
) : ApiResponseModel
