/*
 * Lets a web page close or step back out of the screen through two JavaScript-callable methods.
 * Each one delegates to commonHandler first and then tells alarmCloseListener, when one was given.
 */
package commonscreen

import android.webkit.JavascriptInterface
import app.alarm.AlarmCloseListener
import app.logging.AppLogger
import app.webbridge2.AppInterface

open class CommonScreenInterface(
    private val commonHandler: CommonHandler,
    private val alarmCloseListener: AlarmCloseListener?
) : AppInterface(alarmCloseListener) {

    /**
     * The handler runs before the listener is notified.
     */
    fun onBackPressed() {
        AppLogger.log("CommonScreenInterface", "backPressedScreen")
        commonHandler.handleBack()
        alarmCloseListener?.onAlarmClose()
    }

    /** The page's back (App.backPressedScreen()). */
    @JavascriptInterface
    fun backPressedScreen() = onBackPressed()

    /** The page's close (App.finishCommonScreen()). */
    @JavascriptInterface
    fun finishCommonScreen() = finishScreen2()

    fun finishScreen2() {
        AppLogger.log("CommonScreenInterface", "finishCommonScreen")
        commonHandler.finish()
        alarmCloseListener?.onAlarmClose()
    }
}
