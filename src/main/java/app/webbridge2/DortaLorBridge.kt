/*
 * Exposes calendar, settings and symptom-record actions to WebView JavaScript and forwards each
 * one to the WebViewModel set through setAppHandler. Each call is logged, forwarded if a handler
 * is attached, then reported to the optional listener. The three no-argument actions use
 * onBridgeCalledWithoutParams, and the rest pass their string. Arguments are nullable and passed
 * on without checks, so WebViewModel must handle null or malformed values.
 */
package app.webbridge2

import android.webkit.JavascriptInterface
import app.alarm.AlarmCloseListener
import app.logging.AppLogger
import app.webbridge.WebViewModel

open class DortaLorBridge(
    private val callback: AlarmCloseListener?
) {
    private var appHandler: WebViewModel? = null

    /**
     * Without a handler, every action only logs and notifies the listener.
     */
    fun setAppHandler(handler: WebViewModel?) {
        this.appHandler = handler
    }

    @JavascriptInterface
    fun setPeriodAsToday() {
        AppLogger.info("DortaLorInterface", "setPeriodAsToday")
        appHandler?.setPeriodAsToday()
        callback?.onBridgeCalledWithoutParams();
    }

    @JavascriptInterface
    fun showSetting(from: String?) {
        AppLogger.info("DortaLorInterface", "showSetting")
        appHandler?.let { handler ->
            handler.showSetting(from)
        }
        callback?.onBridgeCalledWithoutParams()

    }

    @JavascriptInterface
    fun showCalendar() {
        AppLogger.info("DortaLorInterface", "showCalendar")
        appHandler?.let { handler ->
            handler.showCalendar()
        }
        callback?.onBridgeCalledWithoutParams()

    }

    @JavascriptInterface
    fun showDortaLorCalendarWithDate(date: String?) {
        AppLogger.info("DortaLorInterface", "showDortaLorCalendarWithDate : $date")
        appHandler?.let { handler ->
            handler.showDortaLorCalendarWithDate(date)
        }
        // The listener gets the raw date string, null included, even when no handler is attached.
        callback?.onBridgeCalled(date)

    }

    @JavascriptInterface
    fun showDortaLorCalendarEditMode(param: String?) {
        AppLogger.info("DortaLorInterface", "showDortaLorCalendarEditMode $param")
        appHandler?.let { handler ->
            handler.showDortaLorCalendarEditMode(param)
        }
        callback?.onBridgeCalled(param)

    }

    @JavascriptInterface
    fun addSymptomRecord(param: String?) {
        AppLogger.info("DortaLorInterface", "addSymptomRecord $param")
        appHandler?.let { handler ->
            handler.addSymptomRecord(param)
        }
        callback?.onBridgeCalled(param)

    }
}
