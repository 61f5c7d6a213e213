/*
 * Response model that Gson fills with the personal-mode theme list, the cycle state, the user's
 * mode and a membership flag; toPersonalModeInfoData maps it to app data.
 */
package com.ralrivan.data.model.api.dortalor.response

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

/**
 * A missing key keeps the default, but an explicit JSON null still sets a nullable field to null.
 */
@Keep
data class PersonalModeInfoResponse(
    @SerializedName("personalModeThemes")
    val personalModeThemeResponses: List<PersonalModeThemeResponse>? = listOf(),
    @SerializedName("userMensesCycleState")
    val userMensesCycleState: String? = "",
    @SerializedName("userPersonalMode")
    val userPersonalMode: String? = "",
    @SerializedName("isDortaLorMember")
    val isDortaLorMember: Boolean = false
) : ApiResponseModel
