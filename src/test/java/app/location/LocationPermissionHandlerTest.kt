/*
 * Checks that LocationPermissionHandler's suspending requests resume their caller with the right
 * answer. Each test launches a request in the activity's lifecycle scope and idles the main looper
 * until the request suspends on a launch. It then feeds a result back and records the returned
 * value.
 */
package app.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationPermissionHandlerTest {
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)
    private val activity = controller.get()
    /**
     * The observer is added before setup(), so the handler sees the whole lifecycle from create
     * on.
     */
    private val handler = LocationPermissionHandler(activity).also { activity.lifecycle.addObserver(it) }
    private val answers = mutableListOf<Any>()

    init {
        controller.setup()
    }

    /**
     * Idling runs the coroutine until it either returns or suspends waiting for a result.
     */
    private fun ask(block: suspend () -> Any) {
        activity.lifecycleScope.launch { answers += block() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun thePermissionAnswerReachesTheSuspendedCaller() {
        ask { handler.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION) }
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        // Once the permission is granted, the second request answers true with no result fed back,
        // so the request for an already granted permission completes without one.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ask { handler.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION) }
        assertEquals(listOf<Any>(false, true), answers)
    }

    @Test
    fun comingBackFromLocationSettingsAnswersWhetherLocationIsOn() {
        val locationManager = shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locationManager.setLocationEnabled(false)
        ask { handler.requestLocationEnable() }
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)
        // Location is turned on before the settings screen returns RESULT_CANCELED. The answer
        // true shows it comes from the location state, not the result code.
        locationManager.setLocationEnabled(true)
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any>(true), answers)
    }
}
