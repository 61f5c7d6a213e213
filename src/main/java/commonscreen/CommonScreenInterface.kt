package commonscreen

import app.alarm.AlarmCloseListener
import app.logging.AppLogger
import app.webbridge2.AppInterface

open class CommonScreenInterface(
    private val commonHandler: CommonHandler,
    private val alarmCloseListener: AlarmCloseListener?
) : AppInterface(alarmCloseListener) {

    /**
     * Both back and finish notify the alarm close listener after the handler has run. A null
     * listener is skipped.
     */
    fun onBackPressed() {
        AppLogger.log("CommonScreenInterface", "backPressedScreen")
        commonHandler.handleBack()
        alarmCloseListener?.onAlarmClose()
    }

    fun finishScreen2() {
        AppLogger.log("CommonScreenInterface", "finishCommonScreen")
        commonHandler.finish()
        alarmCloseListener?.onAlarmClose()
    }
}
