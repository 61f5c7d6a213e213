package app.script

import org.json.JSONObject

/**
 * JavaScript the app runs on its web pages. Each script calls a page function with its arguments
 * quoted as JS strings (JSONObject.quote escapes them). The page functions of the callbacks are
 * the page's contract; the local stand-in page defines the same names.
 */
object ScriptBuilder {
    /** `javascript:function("a","b")`: for loadUrl and evaluateJavascript alike. */
    fun build(function: String, vararg args: String?): String =
        "javascript:$function(" + args.joinToString(",") { JSONObject.quote(it.orEmpty()) } + ")"

    /** Tells a tab page that the pager settled on it. */
    fun build(): String = build("common.app.onPageSelected")

    /** Sends the page to [url]. */
    fun buildScript(url: String?): String = "javascript:location.href=" + JSONObject.quote(url.orEmpty())

    /** Tells the page it became visible or hidden (APPEAR / DISAPPEAR). */
    fun visibilityChangeScript(event: String): String = build("common.app.onVisibilityChange", event)

    fun appVersionScript(version: String?): String = build("common.app.setAppVersion", version)

    fun navigationModeScript(isThreeButton: Boolean): String =
        build("common.app.setNavigationMode", if (isThreeButton) "Y" else "N")

    fun locationResultScript(json: String): String = "javascript:common.app.setLocationResult($json)"

    /** Answers a native-storage read: calls the page's [callback] with the value. */
    fun buildValueCallback(callback: String, value: String?): String = build(callback, value)

    /** Answers a native-storage write: calls the page's [callback]. */
    fun buildCallback(callback: String): String = build(callback)
}
