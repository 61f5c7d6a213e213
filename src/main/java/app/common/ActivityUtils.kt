package app.common

import android.app.Activity

/** Activity checks and the app's exit (AppUtils) under the names the page client calls. */
object ActivityUtils {
    fun isActivityAlive(activity: Activity?): Boolean = AppUtils.isActivityAlive(activity)

    fun finishApplication() = AppUtils.finishApplication2()
}
