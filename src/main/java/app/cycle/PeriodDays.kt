/*
 * One recorded period block, where the end date and effectiveness fields may be null.
 */
package app.cycle

import java.util.Date

data class PeriodDays(
    val periodStartDate: Date,
    val interval: Int,
    val periodEndDate: Date?,
    val isEffective: Boolean?,
    val effectiveCycle: Int?
)
