package com.ralrivan.presentation.dortalor

import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.LocalDate

/** Calls to the stand-in server the app's setting points at (a test's `StandInServerRule`), for the period tracker's tests. */
object DortaLorServer {
    fun call(path: String, body: String? = null): String {
        val connection = URL(System.getProperty("ralrivan.server") + path).openConnection() as HttpURLConnection
        if (body != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    fun date(day: LocalDate) = "${day}T00:00:00Z"

    fun savePeriod(start: LocalDate, days: Int) =
        call("/dortalor/api/v1/periods", """[{"periodStartDate":"${date(start)}","interval":$days}]""")

    /** Runs the main looper until [done] holds, letting the app's requests to the server finish. */
    fun waitFor(done: () -> Boolean) = com.ralrivan.waitFor(200, Duration.ofMillis(20), done)
}
