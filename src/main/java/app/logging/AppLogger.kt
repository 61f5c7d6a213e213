/*
 * Every logging name here ends in one of verbose, debug, info, warn or error, which pass the tag
 * through unchanged and log a null message as empty text. The one-argument forms (log, trace, i,
 * error) use DEFAULT_TAG; log and logTagged write at debug level and trace at verbose level.
 */
package app.logging

import android.util.Log

/**
 * The app's debug log (android.util.Log). Callers reach it directly or through
 * `instance`, `loggerHolder`, `LoggerHolder` and `logger`, which are this same object; Java
 * callers call its members statically.
 */
object AppLogger {
    private const val DEFAULT_TAG = "AppLogger"

    val instance get() = this
    val loggerHolder get() = this
    /**
     * The JVM getter names of loggerHolder and LoggerHolder would both be getLoggerHolder, so this
     * one is renamed to keep the two from clashing.
     */
    @get:JvmName("getLoggerHolderObject")
    val LoggerHolder get() = this
    val logger get() = this

    @JvmStatic fun log(message: String?) = debug(DEFAULT_TAG, message)
    @JvmStatic fun log(tag: String?, message: String?) = debug(tag, message)
    @JvmStatic fun trace(message: String?) = verbose(DEFAULT_TAG, message)

    @JvmStatic fun verbose(tag: String?, message: String?) { Log.v(tag, message.orEmpty()) }
    @JvmStatic fun debug(tag: String?, message: String?) { Log.d(tag, message.orEmpty()) }
    @JvmStatic fun info(tag: String?, message: String?) { Log.i(tag, message.orEmpty()) }
    @JvmStatic fun warn(tag: String?, message: String?) { Log.w(tag, message.orEmpty()) }
    /**
     * Resolves to the three-argument error with its default null throwable.
     */
    @JvmStatic fun error(message: String?) = error(DEFAULT_TAG, message)
    /**
     * JvmOverloads gives Java callers a two-argument form too, and with a null throwable Log.e
     * writes only the message.
     */
    @JvmStatic @JvmOverloads fun error(tag: String?, message: String?, throwable: Throwable? = null) {
        Log.e(tag, message.orEmpty(), throwable)
    }

    @JvmStatic fun v(tag: String?, message: String?) = verbose(tag, message)
    @JvmStatic fun d(tag: String?, message: String?) = debug(tag, message)
    @JvmStatic fun i(message: String?) = info(DEFAULT_TAG, message)
    @JvmStatic fun i(tag: String?, message: String?) = info(tag, message)
    @JvmStatic fun w(tag: String?, message: String?) = warn(tag, message)
    @JvmStatic fun e(tag: String?, message: String?) = error(tag, message)
    @JvmStatic fun logInfo(tag: String?, message: String?) = info(tag, message)
    @JvmStatic fun logWarning(tag: String?, message: String?) = warn(tag, message)
    @JvmStatic @JvmOverloads fun logError(tag: String?, message: String?, throwable: Throwable? = null) = error(tag, message, throwable)
    @JvmStatic fun logException(tag: String?, message: String?, throwable: Throwable?) = error(tag, message, throwable)
    @JvmStatic fun logTagged(tag: String?, message: String?) = debug(tag, message)
}
