package comparison

import java.util.Date

/** The earlier and the later of two dates (kotlin.comparisons.minOf / maxOf). */
object DateRangeUtils {
    fun minOf(a: Date, b: Date): Date = kotlin.comparisons.minOf(a, b)
    fun maxOf(a: Date, b: Date): Date = kotlin.comparisons.maxOf(a, b)
}
