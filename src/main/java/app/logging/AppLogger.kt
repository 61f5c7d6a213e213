package app.logging

import android.util.Log

/**
 * The app's debug log (android.util.Log). Callers reach it directly or through
 * `instance`, `loggerHolder`, `LoggerHolder` and `logger`, which are this same object.
 */
object AppLogger {
    private const val DEFAULT_TAG = "AppLogger"

    val instance get() = this
    val loggerHolder get() = this
    @get:JvmName("getLoggerHolderObject")
    val LoggerHolder get() = this
    val logger get() = this

    fun log(message: String?) = debug(DEFAULT_TAG, message)
    fun log(tag: String?, message: String?) = debug(tag, message)
    fun trace(message: String?) = verbose(DEFAULT_TAG, message)

    fun verbose(tag: String?, message: String?) { Log.v(tag, message.orEmpty()) }
    fun debug(tag: String?, message: String?) { Log.d(tag, message.orEmpty()) }
    fun info(tag: String?, message: String?) { Log.i(tag, message.orEmpty()) }
    fun warn(tag: String?, message: String?) { Log.w(tag, message.orEmpty()) }
    fun error(message: String?) = error(DEFAULT_TAG, message)
    fun error(tag: String?, message: String?, throwable: Throwable? = null) {
        Log.e(tag, message.orEmpty(), throwable)
    }

    fun d(tag: String?, message: String?) = debug(tag, message)
    fun w(tag: String?, message: String?) = warn(tag, message)
    fun e(tag: String?, message: String?) = error(tag, message)
    fun logInfo(tag: String?, message: String?) = info(tag, message)
    fun logWarning(tag: String?, message: String?) = warn(tag, message)
    fun logError(tag: String?, message: String?, throwable: Throwable? = null) = error(tag, message, throwable)
    fun logTagged(tag: String?, message: String?) = debug(tag, message)
}
