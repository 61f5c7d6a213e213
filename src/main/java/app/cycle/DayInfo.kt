/*
 * Wraps a Day with an integer gap and a fertility level that may be null.
 */
package app.cycle

data class DayInfo(
    val day: Day,
    val dayGap: Int,
    val pregnancyPossibility: FertilityLevel?
)
