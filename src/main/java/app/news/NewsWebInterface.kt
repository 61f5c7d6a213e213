/*
 * Exposes a JavaScript-callable method that lets the news page close its screen, first through the
 * handler and then through the optional close listener.
 */
package app.news

import android.webkit.JavascriptInterface
import app.alarm.AlarmCloseListener
import app.logging.AppLogger
import app.webbridge2.DortaLorBridge

class NewsWebInterface(
    private val newsInterfaceHandler: NewsInterfaceHandler,
    private val finishListener: AlarmCloseListener?,
) : DortaLorBridge(finishListener) {

    @JavascriptInterface
    fun finishDortaLorNewsScreen() {
        AppLogger.w("DortaLorInterface", "finishDortaLorNewsScreen")
        newsInterfaceHandler.finishScreen()
        // Runs after the handler call and is skipped when no listener was given.
        finishListener?.close()
    }
}
