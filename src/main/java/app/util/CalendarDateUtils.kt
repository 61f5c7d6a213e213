package app.util

import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.util.Date

/** Date ↔ LocalDate in the device's time zone. */
object DateConverter {
    fun toLocalDate(date: Date): LocalDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

    fun toDate(date: LocalDate): Date = Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant())

    /** yyyy-MM-dd */
    fun format(date: Date): String = toLocalDate(date).toString()
}

/** Calendar day checks; "today" is the device's current date. */
object CalendarDateUtils {
    fun isHighlightedDate(date: LocalDate): Boolean = date == LocalDate.now()

    /** Today and later days are predictions, not records. */
    fun isPredicted(date: LocalDate): Boolean = !date.isBefore(LocalDate.now())

    /** A day after today: nothing can be recorded on it yet. */
    fun isValidDate(date: LocalDate): Boolean = date.isAfter(LocalDate.now())

    /** Strictly between [start] and [end]. */
    fun isInRange(date: LocalDate, start: LocalDate, end: LocalDate): Boolean =
        date.isAfter(start) && date.isBefore(end)

    /** Between [start] and [end], both included. */
    fun isWithinRange(date: LocalDate, start: LocalDate, end: LocalDate): Boolean =
        isOnOrAfter(date, start) && isOnOrBefore(date, end)

    fun isOnOrAfter(date: LocalDate, start: LocalDate): Boolean = !date.isBefore(start)

    fun isOnOrBefore(date: LocalDate, end: LocalDate): Boolean = !date.isAfter(end)

    fun toYearMonth(date: LocalDate): YearMonth = YearMonth.from(date)

    fun toDate(date: LocalDate): Date = DateConverter.toDate(date)
}

fun Date.toLocalDate(): LocalDate = DateConverter.toLocalDate(this)

fun LocalDate.toDate(): Date = DateConverter.toDate(this)

fun LocalDate.yearMonthOf(): YearMonth = CalendarDateUtils.toYearMonth(this)
