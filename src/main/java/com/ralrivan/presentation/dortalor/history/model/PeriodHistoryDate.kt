/*
 * Gson model holding one period history date string under the "date" key.
 */
package com.ralrivan.presentation.dortalor.history.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PeriodHistoryDate(
    @SerializedName("date")
    val date: String = ""
)
