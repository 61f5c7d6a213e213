package com.ralrivan.data.model.api.dortalor.response

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2

/**
 * Defaults are non-null, yet the list and strings are nullable types, so readers must still handle
 * null.
 */
@Keep
data class PersonalModeInfoResponse(
    @c_2("personalModeThemes")
    val personalModeThemeResponses: List<PersonalModeThemeResponse>? = listOf(),
    @c_2("userMensesCycleState")
    val userMensesCycleState: String? = "",
    @c_2("userPersonalMode")
    val userPersonalMode: String? = "",
    @c_2("isDortaLorMember")
    val isDortaLorMember: Boolean = false
) : ApiResponseModel
