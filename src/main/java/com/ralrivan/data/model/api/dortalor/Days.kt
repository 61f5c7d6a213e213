/*
 * Converts period-day records between the API item PeriodDaysItem and the app's PeriodDays by
 * copying the same five fields in each direction.
 */
package com.ralrivan.data.model.api.dortalor

import app.cycle.PeriodDays

fun PeriodDays.fromPeriodDays(): PeriodDaysItem {
    return PeriodDaysItem(
        periodStartDate = this.periodStartDate,
        interval = this.interval,
        periodEndDate = this.periodEndDate,
        isEffective = this.isEffective,
        effectiveCycle = this.effectiveCycle
    )
}

/**
 * Inverse of fromPeriodDays; nullable values pass through unchanged.
 */
fun PeriodDaysItem.toPeriodDays(): PeriodDays {
    return PeriodDays(
        periodStartDate = this.periodStartDate,
        interval = this.interval,
        periodEndDate = this.periodEndDate,
        isEffective = this.isEffective,
        effectiveCycle = this.effectiveCycle
    )
}
