package device

import reporting.ErrorReporter
import kotlin.coroutines.Continuation

internal fun Continuation<Any?>.resumeSafely(obj: Any?) {
    // A second resume throws IllegalStateException; it is reported instead of propagated.
    runCatching {
        resumeWith(Result.success(obj))
    }.recover {
        ErrorReporter.report(it)
    }
}
