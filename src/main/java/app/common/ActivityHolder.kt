/*
 * Holds an activity through a weak reference, so this holder does not keep it from being garbage
 * collected.
 */
package app.common

import android.app.Activity

import java.lang.ref.WeakReference

class ActivityHolder(activity: Activity) {
    val activityRef = WeakReference(activity)
}
