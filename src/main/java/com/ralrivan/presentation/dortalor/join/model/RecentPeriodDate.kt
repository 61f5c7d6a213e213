/*
 * Gson fills this from a JSON object's "date" field, defaulting to an empty string.
 */
package com.ralrivan.presentation.dortalor.join.model

import com.google.gson.annotations.SerializedName

data class RecentPeriodDate(@SerializedName("date") val date: String = "")
