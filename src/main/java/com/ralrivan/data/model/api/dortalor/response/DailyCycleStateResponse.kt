/*
 * Response model that Gson fills from one day's cycle-state JSON object. Because every constructor
 * parameter has a default, Kotlin also generates a no-argument constructor, so a key missing from
 * the JSON leaves an empty string or false instead of null.
 */
package com.ralrivan.data.model.api.dortalor.response

import androidx.annotation.Keep
import com.ralrivan.common.model.api.ApiResponseModel
import com.google.gson.annotations.SerializedName

@Keep
data class DailyCycleStateResponse(
    @SerializedName("date")
    val date: String = "",
    @SerializedName("isMensesRecordable")
    val isMensesRecordable: Boolean = false,
    @SerializedName("todayQuote")
    val todayQuote: String = "",
    @SerializedName("userMensesCycleState")
    val userMensesCycleState: String = "",
    @SerializedName("userMensesCycleStateDescription")
    val userMensesCycleStateDescription: String = "",
    @SerializedName("mensesLastInputDate")
    val mensesLastInputDate: String = ""
) : ApiResponseModel
