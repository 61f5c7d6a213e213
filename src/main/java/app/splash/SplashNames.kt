package app.splash

import app.util.TimeUtil

// Comparisons of "yyyyMMddHHmmss" times (same-length digit strings order as the times do).

/** Whether [time] is after [limit]. */
fun TimeUtil.isAfter(time: String, limit: String): Boolean = time > limit

/** Whether [time] lies from [start] to [end] (both included). */
fun TimeUtil.isWithinRange(time: String, start: String, end: String): Boolean = time >= start && time <= end
