@file:JvmName("TestWaits")

package com.ralrivan

import android.os.Looper
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The stand-in server for a test (`@get:Rule`) or a test class (`@ClassRule`): started at once, so field initializers
 * can use [base], with the app's `ralrivan.server` setting pointed at it; stopped and the setting cleared after.
 */
class StandInServerRule : ExternalResource() {
    private val server = StandInServer()
    @JvmField val base: String = server.start(0).also { System.setProperty("ralrivan.server", it) }

    /** The versions the server's intro answers against (null: the app's own); see [StandInServer.setAppVersions]. */
    fun setAppVersions(required: String?, latest: String?) = server.setAppVersions(required, latest)

    override fun after() {
        System.clearProperty("ralrivan.server")
        server.stop()
    }
}

/**
 * Runs the main looper (moving its clock on by [step] each time) until [done] holds, letting the app's work on other
 * threads finish; fails after [tries] rounds.
 */
fun waitFor(tries: Int = 800, step: Duration = Duration.ZERO, done: () -> Boolean) {
    repeat(tries) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}
