/*
 * Holds the two optional source fields of an event's property, read by Gson from matching JSON
 * keys.
 */
package com.ralrivan.data.model.api.log

import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

data class EventPropertyResponse(
    @SerializedName("entrySource")
    val entrySource: String?,
    @SerializedName("clickSource")
    val clickSource: String?,
): ApiResponseModel
