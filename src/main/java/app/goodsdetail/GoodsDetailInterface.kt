package app.goodsdetail

import android.webkit.JavascriptInterface
import app.alarm.AlarmCloseListener
import app.logging.AppLogger
import app.webbridge2.AppInterface

/**
 * webview에서 사용할 자바스크립트 인터페이스 클래스
 */
class GoodsDetailInterface(
    private val goodsHandler: GetTelriLorInfoUseCase,
    private val finishListener: AlarmCloseListener?,
) : AppInterface(finishListener) {
    /**
     * 상품 상세 화면을 종료하는 함수
     */
    @JavascriptInterface
    fun finishGoodsDetailScreen() {
        AppLogger.log("GoodsDetailInterface","finishGoodsDetailScreen")
        // Called from page JavaScript on the WebView bridge thread, not the main thread.
        goodsHandler.finishGoodsDetail()
        // Runs after the handler call; with a null listener only the handler acts.
        finishListener?.onClose()
    }

    /**
     * 이전 상품 상세 화면을 다시 불러오는 함수
     */
    @JavascriptInterface
    fun reloadPreviousGoodsDetailScreen() {
        AppLogger.log("GoodsDetailInterface","reloadPreviousGoodsDetailScreen")
        goodsHandler.reloadPreviousGoodsDetail()
        finishListener?.onClose()
    }
}
