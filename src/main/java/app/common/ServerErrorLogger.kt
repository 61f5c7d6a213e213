/*
 * Records exceptions in Crashlytics through CrashLogger, adding the current server base URL as a
 * log line. The second method also adds the link URL.
 */
package app.common

import app.url.ServerUrls

class ServerErrorLogger {
    fun logServerError(e: Exception) {
        CrashLogger.log(
            arrayOf("server : ${ServerUrls.baseUrl}"),
            e
        )
    }

    /**
     * A null linkUrl appears as "null" in the log line.
     */
    fun logServerErrorWithUrl(linkUrl: String?, e: Exception) {
        CrashLogger.log(
            arrayOf("server : ${ServerUrls.baseUrl}, url : $linkUrl"),
            e
        )
    }
}
