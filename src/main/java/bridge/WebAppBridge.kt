package bridge

import android.webkit.JavascriptInterface
import app.alarm.AlarmCloseListener
import app.logging.AppLogger
import app.webbridge2.AppInterface
import live.LiveEventSink

/**
 * The live (PiP) page's `App` bridge: the app calls of every page (AppInterface, forwarded to the
 * WebViewModel set with setWebListener) plus the two live calls, handed to the live screen's sink.
 */
class WebAppBridge(
    analyticsTracker: AlarmCloseListener?,
    private val liveEventSink: LiveEventSink,
) : AppInterface(analyticsTracker) {

    @JavascriptInterface
    fun emitLinkEvent(url: String?) {
        AppLogger.log("app_interface", "emitLinkEvent : $url")
        liveEventSink.emitLinkEvent(url)
    }

    @JavascriptInterface
    fun emitNavigationEvent(url: String?) {
        AppLogger.log("app_interface", "emitNavigationEvent : $url")
        liveEventSink.emitNavigationEvent(url)
    }
}
