/*
 * Holds one entry of the personal-mode theme list, pairing a background color and image with a
 * cycle state. All three fields may be null and have no defaults.
 */
package com.ralrivan.data.model.api.dortalor.response

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

@Keep
data class PersonalModeThemeResponse(
    @SerializedName("backgroundColor")
    val backgroundColor: String?,
    @SerializedName("backgroundImage")
    val backgroundImage: String?,
    @SerializedName("mensesCycleState")
    val mensesCycleState: String?
) : ApiResponseModel
