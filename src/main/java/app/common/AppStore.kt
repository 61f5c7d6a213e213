package app.common

import android.app.Activity

/** The app's open screens (APPlication.store), with the operations its users call by these names. */
class AppStore : ActivityStack() {
    fun subscribe(activity: Activity) = push(activity)

    fun unsubscribe(activity: Activity) = pop(activity)

    /** The screen [index] places below the top (0 is the top one). */
    fun get(index: Int): Activity? = getActivityAt(index)

    fun peek(): Activity? = getTopActivity()

    /** Empties the web views' caches and histories. */
    fun clear() = clearWebViewCaches()

    /** Closes every screen but the main one. */
    fun reset() = finishAllExceptMain()

    /** Before a home-page link: closes the screens above the launcher, which loads the link's page. */
    fun clearAll() = finishAllExceptMain()

    val activityHolders: List<ActivityHolder> get() = stack
}
