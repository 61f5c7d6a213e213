/*
 * Exposes three JavaScript-callable methods. Each logs its argument, passes it to the settings
 * handler and then notifies the listener if one was given. The same listener is also handed to the
 * base interface.
 */
package settings

import android.webkit.JavascriptInterface
import app.alarm.AlarmCloseListener
import app.logging.AppLogger
import app.webbridge2.AppInterface

class SettingInterface(
    private val settingHandler: SettingHandler,
    private val pageListener: AlarmCloseListener?
) : AppInterface(pageListener) {

    private val logger = AppLogger
    private val tag = "setting_interface"

    @JavascriptInterface
    fun callSettingScript(script: String?) {
        logger.debug(tag, "callSettingScript : $script")
        settingHandler.saveSetting(script)
        pageListener?.onSettingChanged(script)
    }

    @JavascriptInterface
    fun getLocationTurnOn() {
        logger.debug(tag, "getLocationTurnOn")
        settingHandler.turnOnLocation()
        pageListener?.onLocationEnabled()
    }

    @JavascriptInterface
    fun needMyPageReload(flag: String?) {
        logger.debug(tag, "needMyPageReload : $flag")
        settingHandler.reloadMyPage(flag)
        // Reports the reload flag through the same setting-changed callback that callSettingScript
        // uses.
        pageListener?.onSettingChanged(flag)
    }
}
