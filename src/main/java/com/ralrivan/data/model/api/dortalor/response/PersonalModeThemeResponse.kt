package com.ralrivan.data.model.api.dortalor.response

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2

/**
 * No defaults: all three properties must be supplied, though each may be null.
 */
@Keep
data class PersonalModeThemeResponse(
    @c_2("backgroundColor")
    val backgroundColor: String?,
    @c_2("backgroundImage")
    val backgroundImage: String?,
    @c_2("mensesCycleState")
    val mensesCycleState: String?
) : ApiResponseModel
