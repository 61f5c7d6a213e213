package jsbridge

import android.webkit.JavascriptInterface
import app.alarm.AlarmCloseListener
import app.logging.AppLogger
import app.webbridge2.AppInterface

/** A web screen's own page calls: close the screen, run a script in the screen below. */
interface ScreenCallbacks {
    fun emitFinish()

    fun requestScript(json: String?)
}

/** The "App" bridge of the web screen (WebScreenActivity): the App calls plus the screen's own. */
class WebScreenAppInterface(
    private val callbacks: ScreenCallbacks,
    private val listener: AlarmCloseListener?,
) : AppInterface(listener) {
    @JavascriptInterface
    fun finishWebScreen() {
        AppLogger.d("app_interface", "finishWebScreen")
        callbacks.emitFinish()
        listener?.onClose()
    }

    /** {"script": "..."}: the script runs in the screen below this one. */
    @JavascriptInterface
    fun callScriptPreviousWebScreen(json: String?) {
        AppLogger.d("app_interface", "callScriptPreviousWebScreen : $json")
        callbacks.requestScript(json)
        listener?.onBridgeCalled(json)
    }
}

/** The order screen's result: the payment page's {"url","postData"} when payment authorisation ends. */
interface JsonResultListener {
    fun onOrderJsonReceived(json: String)
}

/** The "App" bridge of the order screen (OrderPaymentScreenActivity). */
class NativeAppInterface(
    private val resultListener: JsonResultListener,
    private val listener: AlarmCloseListener?,
) : AppInterface(listener) {
    @JavascriptInterface
    fun payAuthDidFinish(json: String?) {
        AppLogger.d("app_interface", "payAuthDidFinish : $json")
        json?.let { resultListener.onOrderJsonReceived(it) }
        listener?.onBridgeCalled(json)
    }
}

/** The "App" bridge of a page shown on its own (the location terms): closing the page runs [onBackPressed]. */
class AppJavascriptBridge(
    private val webViewInfoUtil: AlarmCloseListener?,
    private val onBackPressed: () -> Unit,
) : AppInterface(webViewInfoUtil) {
    @JavascriptInterface
    override fun finishScreen() {
        AppLogger.d("app_interface", "finishScreen")
        android.os.Handler(android.os.Looper.getMainLooper()).post { onBackPressed() }
        webViewInfoUtil?.onClose()
    }
}
