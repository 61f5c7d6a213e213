/*
 * Receives calls from the theme screen's web page JavaScript and forwards them to a
 * ThemeViewModel: cart count updates and the opening and closing of the full-screen modal. Calls
 * made before setViewModel are dropped by the null-safe access, but the cart string still reaches
 * callback2.
 */
package app.theme

import app.logging.AppLogger
import android.webkit.JavascriptInterface
import app.webbridge2.ThemeTabBridge
import app.alarm.AlarmCloseListener
import java.net.URLDecoder
import org.json.JSONObject

/**
 * 테마 화면 전용 JS 브리지
 */
class ThemeJsBridge(
    private val callback2: AlarmCloseListener?,
) : ThemeTabBridge(callback2) {

    private var viewModel: ThemeViewModel? = null

    // URL 인코딩된 JSON에서 cartCount 추출, 실패 시 null
    private fun parseCartCount(encodedStr: String): Int? = try {
        val decoded = URLDecoder.decode(encodedStr, "UTF-8")
        JSONObject(decoded).getInt("cartCount")
    } catch (e: Throwable) {
        // Any decoding or JSON failure, or a missing or unreadable cartCount, ends up here.
        null
    }

    @JavascriptInterface
    fun applyCartCount(encodedStr: String) {
        AppLogger.d("theme_screen_interface", "applyCartCount : $encodedStr")

        val s = parseCartCount(encodedStr)
        // 파싱 실패 시 0으로 갱신(쇼핑백 리셋)
        viewModel?.updateCartCount(s ?: 0)

        callback2?.onCartCountApplied(encodedStr)
    }

    fun setViewModel(vm: ThemeViewModel) {
        viewModel = vm
    }

    @JavascriptInterface
    fun webFullScreenModalClosed() {
        viewModel?.setDrawerOpen(false)
    }

    @JavascriptInterface
    fun webFullScreenModalOpened() {
        viewModel?.setDrawerOpen(true)
    }
}
