/*
 * Holds a single Int that Gson writes under the JSON key "days" as an API request.
 */
package com.ralrivan.data.model.api.dortalor.request

import com.ralrivan.common.model.api.ApiRequestModel
import com.google.gson.annotations.SerializedName

data class DortaLorPeriodDaysRequest(
    @SerializedName("days")
    val days: Int,
) : ApiRequestModel
