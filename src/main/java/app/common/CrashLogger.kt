/*
 * Writes each given string to Crashlytics as a log line, then records the throwable as a non-fatal
 * exception, so the logs are attached to that report.
 */
package app.common

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashLogger {

    /**
     * The Crashlytics instance is fetched once, when the object is first used.
     */
    private val crashlytics = FirebaseCrashlytics.getInstance()

    fun log(params: Array<String>, e: Throwable) {
        for (param in params) {
            crashlytics.log(param)
        }
        crashlytics.recordException(e)
    }
}
