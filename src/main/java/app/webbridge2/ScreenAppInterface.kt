package app.webbridge2

import android.webkit.JavascriptInterface
import app.alarm.AlarmCloseListener
import app.logging.AppLogger
import web.ScreenEventSource

/**
 * The "App" bridge of a screen whose page closes it with the App's finishScreen() (the search
 * screen): the call goes to the screen's view model, which emits its Finish event.
 */
fun AppInterface(viewModel: ScreenEventSource, webViewInfoUtil: AlarmCloseListener?): AppInterface =
    object : AppInterface(webViewInfoUtil) {
        @JavascriptInterface
        override fun finishScreen() {
            AppLogger.log("app_interface", "finishScreen")
            viewModel.start()
            webViewInfoUtil?.onClose()
        }
    }
