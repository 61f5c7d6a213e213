/*
 * Holds a single Boolean that Gson writes under the JSON key "isPushExpected" as an API request
 * body.
 */
package com.ralrivan.data.model.api.dortalor.request

import com.ralrivan.common.model.api.ApiRequestModel
import com.google.gson.annotations.SerializedName

data class DortaLorExpectedPeriodPushRequest(
    @SerializedName("isPushExpected")
    val isPushExpected: Boolean,
) : ApiRequestModel
