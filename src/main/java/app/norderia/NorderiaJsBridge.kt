package app.norderia

import android.webkit.JavascriptInterface
import app.logging.AppLogger
import app.webbridge2.AppInterface
import app.alarm.AlarmCloseListener

/**
 * 플랜샵 웹뷰 JavaScript 브릿지
 *
 * JavaScript에서 호출 가능한 네이티브 인터페이스를 제공합니다.
 */
class NorderiaJsBridge(
    private val norderiaHandler: NorderiaHandler,
    private val callback: AlarmCloseListener?
) : AppInterface(callback) {
    /**
     * 플랜샵 화면 종료 - JS에서 호출되는 메서드
     */
    @JavascriptInterface
    fun finishNorderiaScreen() {
        AppLogger.instance.info("finishNorderiaScreen","finishNorderiaScreen")
        // The norderia handler runs before the close listener. With a null callback, only the
        // handler runs.
        norderiaHandler.handle()
        callback?.onClose()
    }
}
