package com.ralrivan.presentation.dortalor.history.model

import androidx.annotation.Keep
import j6.c_2

@Keep
data class PeriodHistoryDate(
    @c_2("date")
    val date: String = ""
)
