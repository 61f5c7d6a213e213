/*
 * Widget response that Gson fills with a list of daily cycle states plus a symptom-recordable
 * flag, a membership flag and the user's mode.
 */
package com.ralrivan.data.model.api.dortalor.response

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

/**
 * Unlike the other fields, dailyCycleStateList defaults to null, so a response with no list gives
 * null rather than an empty list.
 */
@Keep
data class PersonalModeWidgetResponse(
    @SerializedName("dailyCycleStateList")
    val dailyCycleStateList: List<DailyCycleStateResponse>? = null,
    @SerializedName("isTodaySymptomRecordable")
    val isTodaySymptomRecordable: Boolean = false,
    @SerializedName("isDortaLorMember")
    val isDortaLorMember: Boolean = false,
    @SerializedName("userPersonalMode")
    val userPersonalMode: String = ""
) : ApiResponseModel
