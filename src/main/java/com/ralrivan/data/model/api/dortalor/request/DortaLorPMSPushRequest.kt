/*
 * Holds a single Boolean that Gson writes under the JSON key "isPushPMS" as an API request.
 */
package com.ralrivan.data.model.api.dortalor.request

import com.ralrivan.common.model.api.ApiRequestModel
import com.google.gson.annotations.SerializedName

data class DortaLorPMSPushRequest(
    @SerializedName("isPushPMS")
    val isPushPMS: Boolean,
) : ApiRequestModel
