package app.location

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The location prompts of a screen as suspend calls: a runtime permission, the location source
 * settings while location is off (answers whether it is on when the user comes back) and the app's settings page.
 * Its launchers are registered when the screen is created, so it is added as a lifecycle observer
 * before the screen starts.
 */
class LocationPermissionHandler(private val activity: ComponentActivity) : DefaultLifecycleObserver {
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private lateinit var settingsLauncher: ActivityResultLauncher<Intent>
    private var pendingPermission: CancellableContinuation<Boolean>? = null
    private var pendingSettings: CancellableContinuation<Unit>? = null

    override fun onCreate(owner: LifecycleOwner) {
        val registry = activity.activityResultRegistry
        permissionLauncher = registry.register("location_permission", owner, ActivityResultContracts.RequestPermission()) { granted ->
            pendingPermission?.resume(granted)
            pendingPermission = null
        }
        settingsLauncher = registry.register("location_settings", owner, ActivityResultContracts.StartActivityForResult()) {
            pendingSettings?.resume(Unit)
            pendingSettings = null
        }
    }

    suspend fun requestPermission(permission: String): Boolean = suspendCancellableCoroutine { cont ->
        pendingPermission = cont
        permissionLauncher.launch(permission)
    }

    suspend fun requestLocationEnable(): Boolean {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Location already on: nothing to ask.
        if (LocationManagerCompat.isLocationEnabled(locationManager)) return true
        openSettings(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    suspend fun openAppSettings() =
        openSettings(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))

    private suspend fun openSettings(intent: Intent): Unit = suspendCancellableCoroutine { cont ->
        pendingSettings = cont
        settingsLauncher.launch(intent)
    }
}
