package app.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Short haptic feedback: plays one of the system's predefined effects (the callers pass
 * VibrationEffect.EFFECT_CLICK 0, EFFECT_TICK 2 or EFFECT_HEAVY_CLICK 5). Needs API 29.
 */
object HapticHelper {
    @RequiresApi(Build.VERSION_CODES.Q)
    fun vibrate(context: Context, effectId: Int) {
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        vibrator.vibrate(VibrationEffect.createPredefined(effectId))
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun impact(context: Context, effectId: Int) = vibrate(context, effectId)

    /** Asks for the notification permission (API 33 and up) when it is not granted yet. */
    fun requestNotificationPermission(activity: Activity, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), requestCode)
        }
    }
}
