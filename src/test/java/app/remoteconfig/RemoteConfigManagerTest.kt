/*
 * Checks RemoteConfigManager against the FirebaseRemoteConfig instance under Robolectric. After
 * initialize, the test waits for the last fetch status to leave NO_FETCH_YET and expects FAILURE.
 * It then sets defaults and reads them back through SearchRouterFeatureImpl and readString.
 */
package app.remoteconfig

import com.google.android.gms.tasks.Task
import com.ralrivan.data.datasource.SearchRouterFeatureImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ralrivan.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {

    /**
     * Task.result throws while the task is still running, so the test first polls up to 800 ms for
     * completion.
     */
    private fun <T> Task<T>.awaitOnMain(): T = also { task -> waitFor(800) { task.isComplete } }.result

    /** The app's start (APPlication) has initialized Firebase. */
    @Test
    fun initializeFetchesAndTheValuesReachTheReaders() {
        val manager = RemoteConfigManager()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        manager.initialize()
        // No Firebase backend answers here, so the fetch ends in failure: it ran.
        waitFor(800) { remoteConfig.info.lastFetchStatus != FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET }
        assertEquals(FirebaseRemoteConfig.LAST_FETCH_STATUS_FAILURE, remoteConfig.info.lastFetchStatus)

        // The search route flag follows the value.
        assertFalse(SearchRouterFeatureImpl(manager).isConnected())
        // After the failed fetch, these defaults are what the readers see; awaiting the task makes
        // sure they are in place before the next reads.
        remoteConfig.setDefaultsAsync(mapOf("useSearchRouter" to true, "stackParamCheckList" to "{\"list\":[\"t_page\"]}")).awaitOnMain()
        assertTrue(SearchRouterFeatureImpl(manager).isConnected())
        // readString hands the JSON text back unchanged, with no parsing.
        assertEquals("{\"list\":[\"t_page\"]}", manager.readString("stackParamCheckList"))
    }
}
