/*
 * Checks and requests location access, and shows two dialogs that send the user to system
 * settings. Permission checks compare ContextCompat results with PERMISSION_GRANTED. Coarse and
 * fine permission are requested together under request code 2023, which
 * isLocationPermissionRequest recognizes in the result callback. The dialogs open the app-details
 * screen with code 1005 and the location-source screen with code 1008, and those codes come back
 * to the activity's onActivityResult when the user returns.
 */
package app.common

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.app.ActivityCompat
import com.ralrivan.R

object LocationPermissionHelper {

    fun hasLocationPermission(context: Context): Boolean {
        // Either permission is enough, so this returns true when only approximate location is
        // granted.
        return hasCoarseLocationPermission(context) || hasFineLocationPermission(context)
    }

    fun hasCoarseLocationPermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    fun hasFineLocationPermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun isGpsEnabled(context: Context): Boolean {
        // Only the GPS provider is checked, so having network location on does not count.
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * This value must equal the code passed in requestLocationPermission. If one changes without
     * the other, permission results are no longer recognized.
     */
    fun isLocationPermissionRequest(requestCode: Int): Boolean {
        return requestCode == 2023
    }

    fun requestLocationPermission(activity: Activity) {
        // On newer Android versions the user may grant only the coarse permission, which
        // hasLocationPermission still accepts.
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            2023
        )
    }

    fun showPermissionRationale(activity: Activity) {
        // The guide string is formatted with the localized permission name as its argument.
        val message = activity.getString(
            R.string.permission_location_guide,
            activity.getString(R.string.permission_location)
        )
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.setting, { dialog, _ -> onOpenSettingsClick(activity, dialog) })
            .setNegativeButton(R.string.common_confirm_cancel, { dialog, _ -> onCancelClick(dialog) })
            .create()
            .show()
    }

    private fun onOpenSettingsClick(activity: Activity, dialog: DialogInterface) {
        dialog.dismiss()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package URI opens this app's own details page rather than the full app list.
            data = Uri.fromParts("package", activity.packageName, null)
        }
        activity.startActivityForResult(intent, 1005)
    }

    private fun onCancelClick(dialog: DialogInterface) {
        dialog.dismiss()
    }

    fun showLocationServiceDialog(activity: Activity) {
        // The positive button only dismisses the dialog. The negative button is the one that opens
        // location settings.
        AlertDialog.Builder(activity)
            .setMessage(R.string.using_location_service)
            .setCancelable(false)
            .setPositiveButton(R.string.app_dismiss, { dialog, _ -> onDismissClick(dialog) })
            .setNegativeButton(R.string.common_btn_gps_enable, { dialog, _ -> onEnableLocationClick(activity, dialog) })
            .create()
            .show()
    }

    private fun onDismissClick(dialog: DialogInterface) {
        dialog.dismiss()
    }

    private fun onEnableLocationClick(activity: Activity, dialog: DialogInterface) {
        dialog.dismiss()
        // The result returns with code 1008, and isGpsEnabled can be checked again at that point.
        activity.startActivityForResult(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
            1008
        )
    }

    private fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PERMISSION_GRANTED
    }
}
