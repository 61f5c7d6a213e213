/*
 * Checks RefreshObserver on a live activity: each post on RefreshEventBus carries a version, and
 * the reload runs for 8 against the observer's own 7 but not for 7 itself, and only while started;
 * a post made while stopped reloads once the activity starts again. The main looper is idled after
 * each step so posted work runs.
 */
package statusbar

import android.os.Looper
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RefreshObserverTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aPageReloadsOnANewerVersionFromAnotherPageWhileStartedOrWhenItStartsAgain() {
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        var reloads = 0
        RefreshObserver(screen.get(), 7) { reloads++ }.observe()
        idle()
        assertEquals(0, reloads)

        RefreshEventBus.post(7)
        idle()
        assertEquals("its own post", 0, reloads)

        RefreshEventBus.post(8)
        idle()
        assertEquals(1, reloads)

        screen.pause().stop()
        RefreshEventBus.post(8)
        idle()
        assertEquals("stopped", 1, reloads)
        screen.start()
        idle()
        assertEquals(2, reloads)
    }
}
