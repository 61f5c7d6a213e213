/*
 * Exposes a JavaScript-callable method that lets the web page close the alarm setting screen,
 * notifying the alarm handler first and then the optional close listener.
 */
package alarm

import app.logging.AppLogger
import app.alarm.AlarmCloseListener
import android.webkit.JavascriptInterface
import app.webbridge2.AppInterface

class AlarmSettingInterface(
    private val alarmHandler: AlarmHandler,
    private val closeListener: AlarmCloseListener?,
) : AppInterface(closeListener) {
    @JavascriptInterface
    fun finishAlarmSettingScreen() {
        AppLogger.log(tag = "AlarmSettingInterface", message = "finishAlarmSettingScreen")
        alarmHandler.onCloseRequested()
        closeListener?.onClose()
    }
}
