/*
 * Handles runtime permission results in a fixed order. The camera helper gets the first chance to
 * consume a result. Location requests go to the optional bridge. Other results are recorded in the
 * preference store. A denial the system will no longer prompt for is stored under a mapped
 * permission code; otherwise the request code is stored as not granted, and request code 7 then
 * opens settings.
 */
package webview.screen

import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.common.LocationPermissionHelper
import app.common.PermissionBridge
import app.common.SettingsLauncher
import app.location.CameraPermissionHelper
import app.logging.AppLogger
import app.prefs.PreferenceStore
import app.url.PermissionCodeMapper
import app.webview.host.ModelHost
import com.ralrivan.APPlication

/**
 * Dispatches runtime permission callbacks collected by the host activity.
 */
open class PermissionResultHandler : ModelHost {

    private val logger = AppLogger
    private val tag = javaClass.simpleName
    /**
     * The preference store is fetched from the application singleton when the handler is
     * constructed.
     */
    private val permissionStore = APPlication.getInstance().getPreference()

    companion object {
        // @JvmField lets Java callers read this request code as a plain static field.
        @JvmField
        val PERMISSION_REQUEST_CODE = PreferenceStore.SIZE
    }

    /**
     * Handles the result of a runtime permission request. Location requests are reported
     * to [locationCallback]; other results are recorded in the preference store.
     */
    @Suppress("DEPRECATION")
    open fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
        activity: AppCompatActivity,
        locationCallback: PermissionBridge?
    ) {
        logger.info(tag, "onRequestPermissionsResult() requestCode = $requestCode")

        if (CameraPermissionHelper.onRequestPermissionsResult(
                activity,
                requestCode,
                grantResults
            )
        ) {
            return
        }

        if (LocationPermissionHelper.isLocationPermissionRequest(requestCode)) {
            // The outcome is read from the activity's current permission state rather than from
            // grantResults.
            val granted = LocationPermissionHelper.hasLocationPermission(activity)
            if (granted) {
                locationCallback?.onGranted()
            } else {
                locationCallback?.onDenied(false, false)
                LocationPermissionHelper.showPermissionRationale(activity)
            }
            // onResult runs after whichever of onGranted or onDenied fired.
            locationCallback?.onResult(granted)
            return
        }

        // With no permissions in the result, nothing is recorded.
        if (permissions.isEmpty()) {
            return
        }

        for (index in permissions.indices) {
            // Only a denial with no rationale to show matches here. The first such entry ends the
            // method, so later entries are not examined.
            if (grantResults[index] == PackageManager.PERMISSION_DENIED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[index])
            ) {
                val permissionCode = PermissionCodeMapper.toPermissionCode(requestCode)
                if (permissionCode != -1) {
                    permissionStore.setPermissionGranted(permissionCode, true)
                    return
                }

                logger.warn(tag, "onRequestPermissionsResult permissionCode wrong")
                return
            }
        }


        // This is reached only when no entry was permanently denied, including when every
        // permission was granted.
        permissionStore.setPermissionGranted(requestCode, false)


        when (requestCode) {
            7 -> {
                SettingsLauncher.openSettings(activity)
            }
            else -> {
                logger.warn(tag, "No case for permission requestCode = $requestCode")
            }
        }
    }
}
