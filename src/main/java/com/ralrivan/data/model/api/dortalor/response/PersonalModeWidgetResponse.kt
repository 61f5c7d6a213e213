package com.ralrivan.data.model.api.dortalor.response

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2

/**
 * The day list defaults to null, not an empty list, so callers must check it before use.
 */
@Keep
data class PersonalModeWidgetResponse(
    @c_2("dailyCycleStateList")
    val dailyCycleStateList: List<DailyCycleStateResponse>? = null,
    @c_2("isTodaySymptomRecordable")
    val isTodaySymptomRecordable: Boolean = false,
    @c_2("isDortaLorMember")
    val isDortaLorMember: Boolean = false,
    @c_2("userPersonalMode")
    val userPersonalMode: String = ""
) : ApiResponseModel
