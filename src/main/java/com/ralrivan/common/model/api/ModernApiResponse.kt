/*
 * Wraps a payload of type T with status, numeric code, message and optional pagination, with no
 * header or success check.
 */
package com.ralrivan.common.model.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ModernApiResponse<T>(
    @SerializedName("status") val status: String,
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: T,
    @SerializedName("pagination") val pagination: ApiPagination?
) : ApiResponseModel
