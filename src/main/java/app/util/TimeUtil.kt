package app.util

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId

/** Clock and ISO-8601 time helpers (epoch milliseconds). */
object TimeUtil {
    fun nowMillis(): Long = System.currentTimeMillis()

    /**
     * "2025-01-01T10:00:00+09:00" is read with its offset; without one (or with the app's literal
     * trailing Z, as its JSON dates are written) the time is local. Unreadable text gives 0.
     */
    fun parseIsoMillis(text: String): Long = runCatching {
        check(!text.endsWith("Z"))
        OffsetDateTime.parse(text).toInstant().toEpochMilli()
    }.recoverCatching {
        LocalDateTime.parse(text.removeSuffix("Z")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }.getOrDefault(0L)

    /** Now is in [start, end). */
    fun isNowBetween(start: Long, end: Long): Boolean = nowMillis().let { it >= start && it < end }

    /** Milliseconds from now until [liveStart]; negative once it has passed. */
    fun timeDiffUntilLive(liveStart: Long): Long = liveStart - nowMillis()

    /** A yyyyMMdd or yyyy-MM-dd date (or the date part of a longer ISO text). */
    fun parseLocalDate(text: String): java.time.LocalDate =
        if (text.length == 8) java.time.LocalDate.parse(text, java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
        else java.time.LocalDate.parse(text.take(10))
}
