/*
 * Wraps the live-casting information object found under the liveCastingInformation JSON key.
 */
package com.ralrivan.data.model.api.navigation

import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

data class JaldeRoResponse(
    @SerializedName("liveCastingInformation")
    val liveCastingInformation: JaldeRoInformation
): ApiResponseModel
