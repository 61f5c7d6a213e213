/*
 * Takes event calls from page JavaScript, URL-decodes the event value as UTF-8 and parses it into
 * a map, then forwards the name and the map to the WebViewModel listener. From that map it reads a
 * member level and a revenue figure. When these pass the threshold check and the review-off
 * preference is not true, it runs the callback registered through setHighValueCallback. The
 * tracker finally gets the original, undecoded arguments.
 */
package app.webbridge2

import android.text.TextUtils
import android.webkit.JavascriptInterface
import app.logging.AppLogger
import app.prefs.PreferenceKey
import app.webbridge.WebViewModel
import com.ralrivan.APPlication
import app.json.JsonParser
import java.net.URLDecoder
import app.alarm.AlarmCloseListener

/**
 * AppsFlyer 웹 인터페이스
 */
class AppsFlyerWebInterface(private val analyticsTracker: AlarmCloseListener?) {
    private var highValueCallback: (() -> Unit)? = null

    private var webListener: WebViewModel? = null

    /**
     * 이벤트 데이터를 파싱합니다.
     */
    private fun parseParams(value: String): Map<*, *> {
        // Any exception or an empty value yields an empty map, so later lookups see every key as
        // missing.
        return try {
            val parsed: Any? = JsonParser().parse(value, Map::class.java)
            parsed as? Map<*, *> ?: mapOf<String, Any?>()
        } catch (e: Exception) {
            mapOf<String, Any?>()
        }
    }

    /**
     * 회원 등급과 결제 금액이 리뷰 요청 조건을 충족하는지 확인
     */
    private fun isHighValueMember(level: String?, revenue: Double, isExcluded: Boolean): Boolean {
        // Worked values: "Gold" with 80000 passes, "Gold" with 70000 fails, and "Black" with 60000
        // passes. The contains check is case-sensitive, and the Gold rule is tested first.
        if (isExcluded || TextUtils.isEmpty(level) || (revenue == 0.0)) return false

        return when {
            level?.contains("Gold") == true && revenue >= 80_000 -> true
            level?.contains("Black") == true && revenue >= 60_000 -> true
            else -> false
        }
    }

    fun setHighValueCallback(callback: (() -> Unit)?) {
        this.highValueCallback = callback
    }

    fun setWebListener(listener: WebViewModel?) {
        this.webListener = listener
    }

    @JavascriptInterface
    fun logEvent(eventName: String?, eventValue: String?) {
        AppLogger.debug(
            "Appsflyer", "Appsflyer.logEvent : eventName = $eventName, eventValue = $eventValue"
        )
        val paramsMap = parseParams(
            try {
                URLDecoder.decode(eventValue ?: "", "UTF-8")
            } catch (e: IllegalArgumentException) {
                ""
            }
        )

        webListener?.logAnalyticsEvent(eventName ?: "", paramsMap)
        val revenue = paramsMap["af_revenue"]?.toString() ?: "0.0"

        // A missing af_member_level_on key becomes the string "null", which is not empty and
        // contains neither level word, so the check fails. A missing or non-numeric af_revenue
        // becomes 0.0 and fails as well.
        if (isHighValueMember(
                paramsMap["af_member_level_on"].toString(),
                revenue.toDoubleOrNull() ?: 0.0,
                APPlication.getInstance().getPreference()
                    .getValue(PreferenceKey.PREFERENCE_APP_REVIEW_OFF, false) == true
            )
        ) {
            highValueCallback?.invoke()
        }
        analyticsTracker?.onEvent(eventName, eventValue)
    }

    companion object
}
