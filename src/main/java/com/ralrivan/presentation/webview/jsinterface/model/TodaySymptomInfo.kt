/*
 * Holds a category, an in-period flag and a nullable entry source; defaults are empty strings and
 * false.
 */
package com.ralrivan.presentation.webview.jsinterface.model

import com.google.gson.annotations.SerializedName

data class TodaySymptomInfo(
    @SerializedName("selectedCategory")
    val selectedCategory: String = "",
    @SerializedName("isInPeriod")
    val isInPeriod: Boolean = false,
    @SerializedName("entrySource")
    val entrySource: String? = ""
)
