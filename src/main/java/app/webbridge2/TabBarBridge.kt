/*
 * Reads a tab bar visibility flag sent from WebView JavaScript and applies it to the
 * JaldeRoViewModel set through setTabBar, notifying the optional listener first.
 */
package app.webbridge2

import android.webkit.JavascriptInterface
import app.alarm.AlarmCloseListener
import app.jaldero.JaldeRoViewModel
import app.logging.AppLogger
import java.net.URLDecoder
import org.json.JSONObject

class TabBarBridge(callback: AlarmCloseListener?) {

    private var tabBar: JaldeRoViewModel? = null
    private val callback: AlarmCloseListener? = callback

    fun setTabBar(nativeTabBar: JaldeRoViewModel?) {
        this.tabBar = nativeTabBar
    }

    @JavascriptInterface
    fun setNativeTabBarVisibility(param: String) {
        AppLogger.info("app_interface", "setNativeTabBarVisibility : $param")
        // Notified before parsing, so empty or malformed payloads are still reported.
        callback?.onBridgeCalled(param)
        if (param.isNotEmpty()) {
            // Decode or JSON failures, or a missing "json" or "isShow" key, are swallowed and
            // leave visibility unchanged. For example, {"json":"{\"isShow\":true}"} leads to
            // setBannerVisibility(true, false).
            runCatching {
                // The payload carries a nested JSON string under "json"
                val decode = URLDecoder.decode(param, "UTF-8")
                val jsonObj = JSONObject(decode).getString("json")
                val jsonTop = JSONObject(jsonObj)
                val isShow = jsonTop.getBoolean("isShow")

                tabBar?.setBannerVisibility(isShow,false)
            }
        }
    }
}
