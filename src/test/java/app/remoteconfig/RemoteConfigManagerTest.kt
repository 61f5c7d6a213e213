package app.remoteconfig

import android.os.Looper
import com.google.android.gms.tasks.Task
import com.ralrivan.data.datasource.SearchRouterFeatureImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun <T> Task<T>.awaitOnMain(): T = also { task -> idleUntil { task.isComplete } }.result

    /** The app's start (APPlication) has initialized Firebase. */
    @Test
    fun initializeFetchesAndTheValuesReachTheReaders() {
        val manager = RemoteConfigManager()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        manager.initialize()
        // No Firebase backend answers here, so the fetch ends in failure: it ran.
        idleUntil { remoteConfig.info.lastFetchStatus != FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET }
        assertEquals(FirebaseRemoteConfig.LAST_FETCH_STATUS_FAILURE, remoteConfig.info.lastFetchStatus)

        // The search route flag follows the value.
        assertFalse(SearchRouterFeatureImpl(manager).isConnected())
        remoteConfig.setDefaultsAsync(mapOf("useSearchRouter" to true, "stackParamCheckList" to "{\"list\":[\"t_page\"]}")).awaitOnMain()
        assertTrue(SearchRouterFeatureImpl(manager).isConnected())
        assertEquals("{\"list\":[\"t_page\"]}", manager.readString("stackParamCheckList"))
    }
}
