package time

/** Whether [time] lies from [start] to [end] ("yyyyMMddHHmmss" strings; an empty end is open). */
object TimeUtils {
    fun isInPeriod(time: String, start: String, end: String): Boolean =
        time >= start && (end.isEmpty() || time <= end)
}
