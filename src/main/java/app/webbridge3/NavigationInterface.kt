package app.webbridge3

import android.webkit.JavascriptInterface
import app.alarm.AlarmCloseListener
import app.logging.AppLogger
import app.navigation.NavigationCallbacks
import app.webbridge2.AppInterface

/**
 * 웹브리지 - 화면 이동/전환 인터페이스 (JavaScript → Native)
 *
 * 웹뷰에서 요청한 화면 닫기를 처리하는 인터페이스입니다.
 *
 * [파라미터 설명]
 * @param navigationEventHandler 네비게이션 콜백
 *   - onFinish: 화면 종료 시 호출
 *
 * @param finishCallback 화면 종료 콜백 (AlarmCloseListener)
 *   - 선택적 파라미터 (nullable)
 *
 * [상속 구조]
 * - AppInterface를 상속하며, finishScreen() 메서드를 오버라이드하여 사용
 *
 * @see app.navigation.NavigationCallbacks 네비게이션 콜백 인터페이스
 * @see app.webbridge2.AppInterface 기본 웹브리지 인터페이스
 * @see AlarmCloseListener 화면 종료 콜백
 */
class NavigationInterface(private val navigationEventHandler: NavigationCallbacks, private val finishCallback: AlarmCloseListener?) : AppInterface(finishCallback) {

    /**
     * 화면 닫기 (JavaScript에서 호출)
     *
     * [동작]
     * 1. 로그 기록
     * 2. 네비게이션 콜백 호출 (onFinish)
     * 3. finishCallback.onClose() 호출
     */
    @JavascriptInterface
    override fun finishScreen() {
        // @JavascriptInterface methods run on a WebView background thread, not the main thread.
        // onFinish always runs before onClose.
        AppLogger.d("app_interface","finishScreen")
        navigationEventHandler.onFinish()

        // 콜백 호출하여 로직 처리
        finishCallback?.onClose()

        // 상위 구현(super.finishScreen())은 호출하지 않음
    }
}
