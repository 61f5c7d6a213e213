/*
 * Exposes one JavaScript-callable method that finishes the short-form detail screen through its
 * handler and then notifies the optional close listener.
 */
package app.shortform

import android.webkit.JavascriptInterface
import app.webbridge2.AppInterface
import app.logging.AppLogger
import app.alarm.AlarmCloseListener

class ShutterShortFormDetailScreenInterface(
    private val shutterShortFormDetailHandler: ShutterShortFormDetailHandler,
    private val listener: AlarmCloseListener?
) : AppInterface(listener) {

    @JavascriptInterface
    fun finishShortFormDetailScreen() {
        AppLogger.instance.info("ShutterShortFormDetailScreenInterface", "finishShortFormDetailScreen")
        shutterShortFormDetailHandler.finish()
        listener?.onClose()
    }
}
