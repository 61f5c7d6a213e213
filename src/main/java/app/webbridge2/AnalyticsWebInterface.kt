/*
 * Receives analytics calls from page JavaScript and relays each one to two optional targets: the
 * WebViewModel given through setWebListener and the tracker given to the constructor. Either
 * target may be null, and a call then only logs and reaches the other target.
 */
package app.webbridge2

import android.webkit.JavascriptInterface
import app.logging.AppLogger
import app.webbridge.WebViewModel
import app.alarm.AlarmCloseListener

/**
 * 애널리틱스 웹 인터페이스
 */
class AnalyticsWebInterface(private val analyticsTracker: AlarmCloseListener?) {
    private var webListener: WebViewModel? = null
    fun setWebListener(listener: WebViewModel?) {
        this.webListener = listener
    }

    @JavascriptInterface
    fun logEvent(name: String, jsonParams: String) {
        AppLogger.log("AnalyticsWebInterface.logEvent : $name, param : $jsonParams")
        webListener?.logEventWithBundle(name, jsonParams)

        analyticsTracker?.onEvent(name, jsonParams)
    }

    @JavascriptInterface
    fun setUserProperty(name: String, value: String?) {
        AppLogger.log("AnalyticsWebInterface.setUserProperty : $name, value : $value")
        // The property name and its possibly null value are passed on through logMessage, not
        // through a dedicated property call.
        webListener?.logMessage(name, value)

        analyticsTracker?.onEvent(name, value)
    }

    companion object
}
