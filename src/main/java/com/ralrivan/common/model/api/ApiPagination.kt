/*
 * Holds the paging values that ModernApiResponse carries; every field is nullable, so any key may
 * be absent from the JSON.
 */
package com.ralrivan.common.model.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ApiPagination(
    @SerializedName("count") val count: Int?,
    @SerializedName("pageNumber") val pageNumber: Int?,
    @SerializedName("totalCount") val totalCount: Int?,
    @SerializedName("pageSize") val pageSize: Int?,
    @SerializedName("sortCode") val sortCode: String?,
)
