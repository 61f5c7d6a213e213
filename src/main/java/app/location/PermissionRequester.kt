package app.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/** Runtime permissions the page asks for (contacts = request code 7), notifications, app settings. */
class PermissionRequester(
    private val activity: Activity,
    private val refresh: ((Boolean) -> Unit)? = null,
) {
    /**
     * True when the permission of [code] is held. Otherwise it is requested (when [request]) and
     * the answer arrives in the activity's onRequestPermissionsResult.
     */
    suspend fun request(code: Int, request: Boolean): Boolean {
        val permission = permissionOf(code) ?: return false
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return true
        if (request) {
            // Pull-to-refresh stays off while the system dialog is up.
            refresh?.invoke(false)
            ActivityCompat.requestPermissions(activity, arrayOf(permission), code)
        }
        return false
    }

    fun isAlarmEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }

    companion object {
        const val REQUEST_CONTACTS = 7
    }

    private fun permissionOf(code: Int): String? = when (code) {
        REQUEST_CONTACTS -> Manifest.permission.READ_CONTACTS
        else -> null
    }
}
