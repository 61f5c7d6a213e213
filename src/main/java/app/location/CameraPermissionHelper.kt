package app.location

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ralrivan.presentation.scanner.BarcodeScannerActivity

/**
 * Starts the barcode scanner for a page's scan request. With the camera permission the scanner
 * opens at once for result 1006 (read by BarcodeResultHandler); without it the permission is asked
 * for (request 4) and the scanner opens when it is granted.
 */
object CameraPermissionHelper {
    private const val REQUEST_CODE_CAMERA = 4

    fun checkCameraPermission(activity: Activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openScanner(activity)
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA)
        }
    }

    /** True when the result was the camera request (handled here); false leaves it to the caller. */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, grantResults: IntArray): Boolean {
        if (requestCode != REQUEST_CODE_CAMERA) return false
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            openScanner(activity)
        }
        return true
    }

    private fun openScanner(activity: Activity) {
        activity.startActivityForResult(Intent(activity, BarcodeScannerActivity::class.java), 1006)
    }
}
