/*
 * Receives theme and tab messages from WebView JavaScript as URL-encoded JSON, extracts one field
 * from each and hands it to one of three view models, which must be attached through the setters
 * first. Theme-ID messages go to MainViewModel or WebViewModel, and tab messages go to
 * JaldeRoViewModel. Each call ends by passing the raw string to the optional listener. Parse
 * failures never throw back to the page.
 */
package app.webbridge2

import android.webkit.JavascriptInterface
import app.alarm.AlarmCloseListener
import app.jaldero.JaldeRoViewModel
import app.logging.AppLogger
import app.json.JsonParser
import app.viewmodel2.MainViewModel
import app.webbridge.WebViewModel
import com.ralrivan.presentation.webview.jsinterface.model.RedDotEnableTab
import com.ralrivan.presentation.webview.jsinterface.model.SelectedTab
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import org.json.JSONObject

open class ThemeTabBridge(callback: AlarmCloseListener?) {

    private var drataRex: MainViewModel? = null
    private var tabBar: JaldeRoViewModel? = null
    private var themeListener: WebViewModel? = null
    private val callback: AlarmCloseListener? = callback

    /**
     * Returns null on any decode or JSON error or missing key. For example,
     * "%7B%22selectedThemeID%22%3A%22t1%22%7D" decodes to {"selectedThemeID":"t1"} and yields
     * "t1".
     */
    private fun parseThemeId(param: String): String? {
        return runCatching {
            val decode = URLDecoder.decode(param, "UTF-8")
            JSONObject(decode).getString("selectedThemeID")
        }.getOrNull()
    }

    fun setDrataRex(drawer: MainViewModel?) {
        this.drataRex = drawer
    }

    fun setTabBar(tabBar: JaldeRoViewModel?) {
        this.tabBar = tabBar
    }

    fun setThemeListener(listener: WebViewModel?) {
        this.themeListener = listener
    }

    @JavascriptInterface
    fun openDrataRex(jsonParam: String) {
        AppLogger.info("app_interface", "openDrataRex : $jsonParam")
        val themeId = parseThemeId(jsonParam)
        // A null theme ID from failed parsing is still forwarded, here and in themeDidChange.
        drataRex?.emitNudgeEvent(themeId)
        callback?.onBridgeCalled(jsonParam)
    }

    @JavascriptInterface
    fun setRedDotOnTabs(jsonParam: String?) {
        AppLogger.info("app_interface", "setRedDotOnTabs : $jsonParam")
        // A null jsonParam makes URLDecoder.decode throw, and runCatching catches it, so the tab
        // IDs stay unchanged; a null result likewise skips the update.
        runCatching {
            JsonParser()
                .fromJson(
                    URLDecoder.decode(
                        jsonParam,
                        StandardCharsets.UTF_8.name()),
                          RedDotEnableTab::class.java
                    ).tabIDList
        }.getOrNull()?.let {
            tabBar?.updateTabIds(it)
        }

        callback?.onBridgeCalled(jsonParam)
    }

    @JavascriptInterface
    fun setTabSelection(jsonParam: String?) {
        AppLogger.info("app_interface", "setTabSelection : $jsonParam")
        runCatching {
            JsonParser().fromJson(
                URLDecoder.decode(
                    jsonParam,
                    StandardCharsets.UTF_8.name()),
                    SelectedTab::class.java
                ).selectedTabID
        }.getOrNull()?.let {
            // Reached only when decoding and parsing succeed and selectedTabID is non-null.
            tabBar?.selectTabInternal(it)
        }

        callback?.onBridgeCalled(jsonParam)
    }

    @JavascriptInterface
    fun  themeDidChange(jsonParam: String) {
        AppLogger.info("app_interface", "themeDidChange : $jsonParam")
        val themeId = parseThemeId(jsonParam)
        themeListener?.themeDidChange(themeId)
        callback?.onBridgeCalled(jsonParam)
    }
}
