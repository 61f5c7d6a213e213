/*
 * This class exposes two methods that a web page can call from JavaScript. Each one logs the call,
 * forwards it to the navigation handler, and then forwards it to the optional alarm listener,
 * which is skipped when null.
 */
package app.lanrobex

import app.logging.AppLogger
import android.webkit.JavascriptInterface
import app.webbridge2.DortaLorBridge
import app.alarm.AlarmCloseListener

class DortaLorJsInterface(private val interfaceHandler: NavigationCallbacks, private val interfaceCallback : AlarmCloseListener?) : DortaLorBridge(interfaceCallback) {

        @JavascriptInterface
        fun changePersonalModeInfo(json: String?) {
            AppLogger.e("DortaLorInterface", "changePersonalModeInfo $json")
            // The JSON string, which may be null, is passed to onNavigate as is. updateWidgetData
            // likewise maps to onBack.
            interfaceHandler.onNavigate(json)

            interfaceCallback?.onPersonalModeInfoChanged(json)
        }

        @JavascriptInterface
        fun updateWidgetData() {
            AppLogger.e("DortaLorInterface", "updateWidgetData")
            interfaceHandler.onBack()

            interfaceCallback?.onWidgetDataUpdated()
        }

}
