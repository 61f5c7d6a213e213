/*
 * Forwards a caught throwable to CrashLogger.log with one fixed message string.
 */
package app.common

class JsInterfaceErrorLogger {

    fun logError(e: Throwable) {
        CrashLogger.log(arrayOf("catch remove javascript interface exception"), e)
    }
}
