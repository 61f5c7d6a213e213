/*
 * One calendar date whose period type, ovulation, fertility and PMS flags stay mutable after
 * creation and start out unset.
 */
package app.cycle

import java.time.LocalDate

data class Day(
    val date: LocalDate,
    var periodType: PeriodType? = null,
    var isOvulation: Boolean = false,
    var fertilityInfo: Pair<Boolean, Boolean> = Pair(false, false),  // 가임기 (가능성, 매우가능성)
    var pmsInfo: Pair<Boolean, Boolean> = Pair(false, false),         // PMS (가능성, 매우가능성)
)
