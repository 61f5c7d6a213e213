/*
 * Lets web content close the live short-form screen from JavaScript: it first tells the handler to
 * finish the screen, then notifies the optional close listener.
 */
package app.shortform.web

import android.webkit.JavascriptInterface
import app.logging.AppLogger
import app.webbridge2.AppInterface
import app.alarm.AlarmCloseListener

class ShortFormDetailInterface(
    private val shortFormDetailHandler: LocationEvent,
    private val finishCallback: AlarmCloseListener?
) : AppInterface(finishCallback) {
    @JavascriptInterface
    fun finishLiveShortFormScreen() {
        AppLogger.logTagged("LiveShortFormScreenInterface", "finishLiveShortFormScreen")

        shortFormDetailHandler.onFinishScreen()
        finishCallback?.onClose()
    }
}
