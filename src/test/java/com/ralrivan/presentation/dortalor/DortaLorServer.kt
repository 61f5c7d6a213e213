package com.ralrivan.presentation.dortalor

import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The stand-in server for the period tracker's tests: started before the app reads its setting. */
object DortaLorServer {
    private var server: StandInServer? = null
    lateinit var base: String

    fun start() {
        server = StandInServer().also { base = it.start(0) }
        System.setProperty("ralrivan.server", base)
    }

    fun stop() {
        System.clearProperty("ralrivan.server")
        server?.stop()
    }

    fun call(path: String, body: String? = null): String {
        val connection = URL(base + path).openConnection() as HttpURLConnection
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
    fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
