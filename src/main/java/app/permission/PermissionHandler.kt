package app.permission

import app.listener.LocationSettingsInitializer

/** Takes the results of the location permission requests a web page started. */
interface PermissionHandler : LocationSettingsInitializer {
    fun onGranted()

    fun onDenied(shouldShowRationale: Boolean, isPermanent: Boolean)

    fun onResult(granted: Boolean)
}
