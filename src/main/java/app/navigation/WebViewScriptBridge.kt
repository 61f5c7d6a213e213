/*
 * Runs JavaScript or URL posts in WebViews of activities from the application's activity store,
 * and finishes certain screens. Each call reads the store anew by index 0, index 1 or peek().
 * Activities that are not WebViewHost2 give no WebView and are skipped.
 */
package app.navigation

import android.app.Activity
import dagger.hilt.android.EntryPointAccessors
import app.di2.ServiceRepositoryProvider
import app.logging.AppLogger
import app.util2.JavascriptUtil
import app.webbridge.WebUtil
import app.webhost.WebViewHost2
import com.ralrivan.APPlication
import com.ralrivan.data.repository.CacheRepository
import com.ralrivan.presentation.goods.GoodsDetailScreenActivity
import com.ralrivan.presentation.order.OrderPaymentScreenActivity

/**
 * 액티비티 스택의 WebView에 JavaScript를 실행하는 브릿지 역할을 담당합니다.
 */
class WebViewScriptBridge {

    /**
     * Resolved once at construction through a Hilt entry point, so the application instance must
     * exist first.
     */
    private val logRepository: CacheRepository =
        EntryPointAccessors.fromApplication(
            APPlication.instance,
            ServiceRepositoryProvider::class.java
        ).serviceRepository

    /**
     * 스크립트 호출 후처리
     */
    private fun logCallScript(script: String, result: String) {
        AppLogger.logger.log("CallScript = " + script)
    }

    private fun logEvaluatedScript(script: String, value: String) {
        // Logs the order script to the cache repository; the returned value is dropped.
        logRepository.putCache("[App]evaluateJavascript callOrderScript, script = " + script)
    }

    fun finishOrderScreen() {
        val stack = APPlication.instance.store
        val activity = stack.get(0)
        // Finishes only when the entry at index 0 is an order payment screen; otherwise nothing
        // happens.
        if (activity is OrderPaymentScreenActivity) {
            logRepository.putCache("[App][interface] finishOrderScreen")
            activity.finish()
        }
    }

    fun doCurrentActivityFromStack(): Activity? {
        val activityStack = APPlication.instance.store
        return activityStack.get(1)
    }

    fun getCurrentUrl(): String {
        // Any exception from the store lookup, or a missing host or URL, yields an empty string.
        return try {
            val currentActivity = APPlication.instance.store.get(1)
            val webView =
                (currentActivity as? WebViewHost2)?.webView
            return webView?.url ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    fun getFirstActivity(): Activity? {
        return APPlication.instance.store.get(0)
    }

    fun evaluateScript(script: String) {
        val stack = APPlication.instance.store
        val activity = stack.get(1)

        if (activity != null) {
            val webView =
                (activity as? WebViewHost2)?.webView

            // JavaScript goes to evaluateJavascript; any other text is handed to WebUtil.postUrl2
            // as a URL post.
            if (JavascriptUtil.isJavascript(script)) {
                webView?.evaluateJavascript(script) { logCallScript(script, it) }
            } else {
                webView?.let { WebUtil.instance.postUrl2(it, script) }
            }

            if (activity is GoodsDetailScreenActivity) {
                // After the script runs, a goods detail screen closes itself only for this exact
                // script string.
                if (script == "javascript:certHistoryBack()") {
                    activity.finish()
                }
            }
        }
    }

    fun evaluateOrderScript(script: String) {
        val stack = APPlication.instance.store
        // Unlike the other methods, this targets the store's peek() result rather than a fixed
        // index.
        val activity =  stack.peek()
        val webView =
            (activity as? WebViewHost2)?.webView
        webView?.evaluateJavascript(script) { logEvaluatedScript(script, value = it) }
    }

    fun reloadPage() {
        val currentActivity = APPlication.instance.store.get(1)
        val webView = (currentActivity as? WebViewHost2)?.webView
        webView?.reload()
    }
}
