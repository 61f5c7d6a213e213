/*
 * Flags one date for drawing symptom and love-day dots on a calendar.
 */
package app.cycle

import java.time.LocalDate

data class CalendarSymptomDay(
    val symptomRecordDate: LocalDate,
    val isSymptomDot: Boolean,
    val isLoveDayDot: Boolean,
)
