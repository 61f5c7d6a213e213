/*
 * Starts one of two home activities, chosen by a flag, passing the URL and deep links as extras
 * and marking whether the activity WebViewScriptBridge reports first already has the same class.
 * The DortaLorLauncher object forwards to the top-level functions under other parameter names: its
 * first startDortaLorScreen passes no next action, its second keeps the default new-task flag.
 */
package app.dortalor.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.deeplink.DeepLink
import app.navigation.WebViewScriptBridge
import com.ralrivan.presentation.dortalor.home.DortaLorHomeScreenActivity
import com.ralrivan.presentation.dortalor.home.nativenavigation.DortaLorNativeNavHomeScreenActivity

/**
 * True for either home activity class, including subclasses; null or any other activity gives
 * false.
 */
fun isDortaLorHomeScreen(activity: Activity?): Boolean {
    return when (activity) {
        is DortaLorNativeNavHomeScreenActivity -> true
        is DortaLorHomeScreenActivity -> true
        else -> false
    }
}

/**
 * The default FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start
 * the screen; flags given by the caller replace that default rather than add to it.
 */
fun startDortaLorScreen(
    context: Context,
    url: String? = "",
    stackInfo: DeepLink? = null,
    nextAction: DeepLink? = null,
    flags: Int = Intent.FLAG_ACTIVITY_NEW_TASK,
    useNativeNav: Boolean
) {
    // useNativeNav alone decides the activity class; both branches pass the other arguments
    // through unchanged.
    if (useNativeNav) {
        launchNativeNavHome(context, url, stackInfo, nextAction, flags)
    } else {
        launchDortaLorHome(context, url, stackInfo, nextAction, flags)
    }
}

private fun launchActivity(
    context: Context,
    url: String?,
    stackInfo: DeepLink?,
    nextAction: DeepLink?,
    flags: Int,
    cls: Class<*>
) {
    // Compares exact classes, so isOnTop is false when the bridge returns no activity or returns a
    // subclass of cls.
    val isOnTop = (WebViewScriptBridge().getFirstActivity()?.javaClass == cls)
    context.startActivity(
        Intent(
            context,
            cls
        )
            .putExtra("url", url)
            .putExtra("IS_DORTALOR_HOME_ON_TOP", isOnTop)
            .putExtra("stackInfo", stackInfo)
            .putExtra("next_action", nextAction)
            .addFlags(flags)
    )
}

private fun launchNativeNavHome(
    context: Context,
    url: String?,
    stackInfo: DeepLink?,
    nextAction: DeepLink?,
    flags: Int
) {
    launchActivity(
        context = context,
        url = url,
        stackInfo = stackInfo,
        nextAction = nextAction,
        flags = flags,
        cls = DortaLorNativeNavHomeScreenActivity::class.java
    )
}

private fun launchDortaLorHome(
    context: Context, url: String?,
    stackInfo: DeepLink?,
    nextAction: DeepLink?,
    flags: Int
) {
    launchActivity(
        context = context,
        url = url,
        stackInfo = stackInfo,
        nextAction = nextAction,
        flags = flags,
        cls = DortaLorHomeScreenActivity::class.java
    )
}

/** The launcher as the "back to the period tracker's home" page calls it. */
object DortaLorLauncher {
    /**
     * Calls by full name, since an unqualified call here would resolve to this member and recurse.
     */
    fun isDortaLorHomeScreen(activity: Activity?): Boolean = app.dortalor.web.isDortaLorHomeScreen(activity)

    /** The home on [deepLink]'s screen; [loadOnCreate] picks the native-navigation home. */
    fun startDortaLorScreen(context: Context, url: String?, deepLink: DeepLink?, extraFlags: Int, loadOnCreate: Boolean) =
        app.dortalor.web.startDortaLorScreen(context, url, stackInfo = deepLink, flags = extraFlags, useNativeNav = loadOnCreate)

    /**
     * The home as the period tracker's links open it: [dortaLorAction] is the home's own link,
     * [homeScreen] the link it runs once its page has loaded; [isComplete] picks the
     * native-navigation home.
     */
    fun startDortaLorScreen(context: Context, url: String?, dortaLorAction: DeepLink?, homeScreen: DeepLink? = null, isComplete: Boolean) =
        app.dortalor.web.startDortaLorScreen(context, url, stackInfo = dortaLorAction, nextAction = homeScreen, useNativeNav = isComplete)
}
