/*
 * Maps a logged event's JSON into a name and a nested property, both nullable when the keys are
 * missing.
 */
package com.ralrivan.data.model.api.log

import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

data class LogEventResponse(
    @SerializedName("eventName")
    val eventName: String?,
    @SerializedName("property")
    val property: EventPropertyResponse?,
) : ApiResponseModel
