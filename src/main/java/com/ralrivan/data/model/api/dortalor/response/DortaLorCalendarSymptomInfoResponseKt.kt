/*
 * Maps parsed calendar symptom responses, in order, to CalendarSymptomDay values.
 */
@file:JvmName("DortaLorCalendarSymptomInfoResponseKt")

package com.ralrivan.data.model.api.dortalor.response

import app.util.DateConverter
import app.cycle.CalendarSymptomDay
import java.time.LocalDate

fun List<DortaLorCalendarSymptomInfoResponse>.toCalendarSymptomInfoList(): List<CalendarSymptomDay> {
    // A null symptomDate falls back to today's date and null flags to false, so a dot appears only
    // for an explicit true.
    return this.map { item ->
        CalendarSymptomDay(
            symptomRecordDate = item.symptomDate?.let { DateConverter.toLocalDate(it) } ?: LocalDate.now(),
            isSymptomDot = item.isSymptomInput ?: false,
            isLoveDayDot = item.isLoveDay ?: false
        )
    }
}
