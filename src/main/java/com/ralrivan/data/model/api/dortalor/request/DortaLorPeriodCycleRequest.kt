/*
 * Holds a single Int that Gson writes under the JSON key "cycle" as an API request.
 */
package com.ralrivan.data.model.api.dortalor.request

import com.ralrivan.common.model.api.ApiRequestModel
import com.google.gson.annotations.SerializedName

data class DortaLorPeriodCycleRequest(
    @SerializedName("cycle")
    val cycle: Int,
) : ApiRequestModel
