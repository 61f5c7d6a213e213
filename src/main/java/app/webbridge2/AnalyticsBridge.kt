/*
 * Receives analytics payloads (custom attributes, events and purchases) as raw strings from
 * WebView JavaScript and relays each one unchanged to the attached WebViewModel. It then reports
 * the same string to the optional AlarmCloseListener. Every exposed method logs, forwards and then
 * notifies, in that order.
 */
package app.webbridge2

import android.webkit.JavascriptInterface
import app.alarm.AlarmCloseListener
import app.logging.AppLogger
import app.webbridge.WebViewModel

/**
 * Analytics 연동을 위한 JavaScript 브릿지
 * 
 * Braze 핵심 데이터(Custom Attribute, Event, Purchase)를 웹뷰로부터 수신하여 
 * 네이티브 계층으로 전달함.
 */
class AnalyticsBridge(private val callback: AlarmCloseListener?) {
    
    private var appHandler: WebViewModel? = null

    /**
     * Must be set before page scripts call in; while it is null, payloads are dropped but the
     * listener is still notified.
     */
    fun setAppHandler(handler: WebViewModel?) {
        this.appHandler = handler
    }

    @JavascriptInterface
    fun addCustomAttribute(dataSet: String) {
        AppLogger.debug("Braze", "addCustomAttribute = $dataSet")
        appHandler?.addCustomAttribute(dataSet)
        callback?.onBridgeCalled(dataSet)
    }

    @JavascriptInterface
    fun customEvent(dataSet: String) {
        AppLogger.debug("Braze", "customEvent = $dataSet")
        appHandler?.customEvent(dataSet)
        callback?.onBridgeCalled(dataSet)
    }

    @JavascriptInterface
    fun purchaseEvent(dataSet: String) {
        AppLogger.debug("Braze", "purchaseEvent = $dataSet")
        appHandler?.purchaseEvent(dataSet)
        callback?.onBridgeCalled(dataSet)
    }

    @JavascriptInterface
    fun setCustomAttribute(dataSet: String) {
        AppLogger.debug("Braze", "setCustomAttribute = $dataSet")
        appHandler?.setCustomAttribute(dataSet)
        callback?.onBridgeCalled(dataSet)
    }
}
