package app.remoteconfig

import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.Shadows.shadowOf

/**
 * Sets Remote Config values for a test. The app's start writes its own defaults at the same time
 * (RemoteConfigManager.initialize, asynchronously), which can land after ours: write until ours stay.
 */
fun setTestRemoteConfig(values: Map<String, String>) {
    val config = FirebaseRemoteConfig.getInstance()
    fun isSet() = values.all { (key, value) -> config.getString(key) == value }
    repeat(20) {
        if (isSet()) {
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
            if (isSet()) return
        }
        val task = config.setDefaultsAsync(values)
        val deadline = System.currentTimeMillis() + 20_000
        while (!task.isComplete && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
    throw AssertionError("Remote Config values not set")
}
