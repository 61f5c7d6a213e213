package app.common

import android.app.Activity
import android.os.Looper
import androidx.startup.InitializationProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LifecycleStateTrackerTest {

    /** The application's tracker watches the process: only a return to the foreground after a stop is passed on. */
    @Test
    fun aReturnToTheForegroundAfterAStopReachesTheResumeHandler() {
        // what the platform does at the app's start (Robolectric creates providers only on demand)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.ralrivan.androidx-startup")
        var resumes = 0
        val listener = { resumes++; Unit }
        ResumeHandler.addListener(listener)
        try {
            val screen = Robolectric.buildActivity(Activity::class.java).setup()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(0, resumes)

            screen.pause().stop()
            // the process is stopped a moment after its last screen
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            screen.start().resume()
            shadowOf(Looper.getMainLooper()).idle()
            // (the process lifecycle outlives the test's applications: each one's tracker tells it)
            assertTrue(resumes > 0)
            screen.pause().stop().destroy()
        } finally {
            ResumeHandler.removeListener(listener)
        }
    }
}
