/*
 * These are the two events passed from the join view model to its fragment on one flow.
 */
package com.ralrivan.presentation.dortalor.join

import com.ralrivan.presentation.dortalor.join.model.RecentPeriodDate
import java.time.LocalDate

sealed class PeriodDateEvent {
    data class ShowDatePicker(
        val recentPeriodDate: RecentPeriodDate?,
    ) : PeriodDateEvent()

    data class SelectLatestPeriodDate(
        val date: LocalDate,
    ) : PeriodDateEvent()
}
