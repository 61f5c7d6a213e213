package com.ralrivan.presentation.dortalor.join.model

import j6.c_2

/**
 * Default lets the class be built with no arguments.
 */
data class RecentPeriodDate(@c_2("date") val date: String = "")
