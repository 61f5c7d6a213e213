/*
 * Reports an empty member number of a given type to Crashlytics through CrashLogger. The server
 * base URL goes into a log line and also into the message of a new Throwable, so the report shows
 * the server even without its logs.
 */
package app.common

import app.url.ServerUrls

class MemberNoLogger {
    fun logEmptyMemberNo(mbrNoType: String) {
        CrashLogger.log(
            arrayOf(
                "server : ${ServerUrls.baseUrl}",
                "empty mbrNoType = $mbrNoType"
            ),
            Throwable("server: ${ServerUrls.baseUrl}")
        )
    }
}
