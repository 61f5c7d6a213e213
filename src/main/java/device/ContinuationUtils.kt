package device

import app.common.ErrorReporter
import kotlin.coroutines.Continuation

/**
 * Resumes with obj, reporting any failure, such as a repeated resume, instead of throwing it.
 */
internal fun <T> Continuation<T>.resumeSafely(obj: T) {
    runCatching {
        resumeWith(Result.success(obj))
    }.recover {
        ErrorReporter.report(it)
    }
}
