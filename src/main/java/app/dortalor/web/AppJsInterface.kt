/*
 * Two methods the web page can call through JavaScript: each logs its name, asks the navigation
 * handler to finish or go back, then tells the alarm close listener, if one was given.
 */
package app.dortalor.web

import android.webkit.JavascriptInterface
import app.alarm.AlarmCloseListener
import app.logging.AppLogger
import app.navigation.NavigationCallbacks
import app.webbridge2.AppInterface

internal class AppJsInterface(
    private val navigationHandler: NavigationCallbacks,
    private val alarmCloseListener: AlarmCloseListener?,
) : AppInterface(alarmCloseListener) {
    @JavascriptInterface
    override fun finishScreen() {
        AppLogger.log("app_interface", "finishScreen")
        navigationHandler.finish()
        alarmCloseListener?.onClose()
    }

    @JavascriptInterface
    fun goBackScreen() {
        AppLogger.log("app_interface", "goBackScreen")
        navigationHandler.goBack()
        alarmCloseListener?.onClose()
    }
}
