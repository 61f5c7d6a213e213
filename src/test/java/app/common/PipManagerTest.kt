/*
 * Fakes the app's task list with two shadowed AppTask instances, turns on the task-handler switch
 * through remote config and sets PipActivity's state, then cycles a plain activity through stop
 * and start. The startup provider is created first so that process lifecycle tracking runs. The
 * one-second idle after the stop lets the process reach its stopped state before the return is
 * checked.
 */
package app.common

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.startup.InitializationProvider
import app.remoteconfig.setTestRemoteConfig
import com.ralrivan.presentation.home.MainActivity
import com.ralrivan.presentation.live.PipActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAppTask

/** A live broadcast shown in a task of its own is brought to the front when the app returns to the foreground. */
@RunWith(RobolectricTestRunner::class)
class PipManagerTest {
    /**
     * Builds an AppTask whose recent-task info names the given class as its top activity; the two
     * tasks in this test differ only in that name.
     */
    private fun task(top: Class<*>): ActivityManager.AppTask = ShadowAppTask.newInstance().also {
        Shadow.extract<ShadowAppTask>(it).setTaskInfo(ActivityManager.RecentTaskInfo().apply {
            topActivity = ComponentName(RuntimeEnvironment.getApplication(), top.name)
        })
    }

    /**
     * Reads the flag the shadow sets once moveToFront is called on the task.
     */
    private val ActivityManager.AppTask.movedToFront get() = Shadow.extract<ShadowAppTask>(this).hasMovedToFront()

    @Test
    fun theLiveTaskComesToTheFrontWhenTheAppReturns() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.ralrivan.androidx-startup")
        setTestRemoteConfig(mapOf("isAndroidTaskHandlerEnabled" to "true"))
        val main = task(MainActivity::class.java)
        val live = task(PipActivity::class.java)
        val am = RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setAppTasks(listOf(main, live))
        PipActivity.setState(1)

        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Going to the background moves no task.
        assertEquals(false, live.movedToFront)
        screen.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // The launcher's task stays where it is and only the live task is raised.
        assertEquals(listOf(false, true), listOf(main.movedToFront, live.movedToFront))
        screen.pause().stop().destroy()
    }
}
