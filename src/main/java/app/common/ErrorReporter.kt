package app.common

/**
 * Reports errors to CrashLogger.
 */
class ErrorReporter {
    /**
     * Report an error with the given message
     */
    fun reportError(errorMessage: String) {
        try {
            // The message is used both as the log entry and as the exception's message.
            CrashLogger.log(arrayOf(errorMessage), Exception(errorMessage))
        } catch (e: Exception) {
            // Exceptions from logging are printed, not passed on to the caller.
            e.printStackTrace()
        }
    }

    companion object {
        /** Records [throwable] with each pair logged as a "key : value" breadcrumb. */
        fun report(throwable: Throwable, vararg params: Pair<String, String>) {
            CrashLogger.log(params.map { "${it.first} : ${it.second}" }.toTypedArray(), throwable)
        }
    }
}
