package com.ralrivan.presentation.webview.jsinterface.model

import j6.c_2

/**
 * The defaults are an empty category, not in period, and an empty entrySource. Only entrySource
 * may also be null.
 */
data class TodaySymptomInfo(
    @c_2("selectedCategory")
    val selectedCategory: String = "",
    @c_2("isInPeriod")
    val isInPeriod: Boolean = false,
    @c_2("entrySource")
    val entrySource: String? = ""
)
