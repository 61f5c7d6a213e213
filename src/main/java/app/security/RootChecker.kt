package app.security

import android.app.Activity
import java.io.File

/** Tells whether the device is rooted: an "su" binary in one of the usual places. */
class RootChecker(private val activity: Activity) {
    fun isRooted(): Boolean = runCatching {
        listOf("/sbin/", "/system/bin/", "/system/xbin/", "data/local/xbin/", "data/local/bin/",
            "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/").any { File(it + "su").exists() }
    }.getOrDefault(false)
}
