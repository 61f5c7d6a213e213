package com.ralrivan.data.model.api.dortalor.response

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import j6.c_2

/**
 * All fields default to empty strings or false, so a no-argument instance is a blank day, never
 * null.
 */
@Keep
data class DailyCycleStateResponse(
    @c_2("date")
    val date: String = "",
    @c_2("isMensesRecordable")
    val isMensesRecordable: Boolean = false,
    @c_2("todayQuote")
    val todayQuote: String = "",
    @c_2("userMensesCycleState")
    val userMensesCycleState: String = "",
    @c_2("userMensesCycleStateDescription")
    val userMensesCycleStateDescription: String = "",
    @c_2("mensesLastInputDate")
    val mensesLastInputDate: String = ""
) : ApiResponseModel
