/*
 * Builds the app's server URLs by appending fixed paths to a base URL that is resolved again on
 * every read, so a `ralrivan.server` system property set at runtime changes every URL built
 * afterwards. It also classifies URLs: isInAppUrl and MainPage.isHomePage test a URL against known
 * top-level pages by substring and suffix matching, while the remaining helpers rewrite or parse
 * the base host.
 */
package app.url

import android.net.Uri
import app.prefs.PreferenceKey
import com.ralrivan.APPlication
import app.logging.AppLogger

object ServerUrls {

    /**
     * Resolved on each read, and every URL builder below prefixes this value.
     */
    val baseUrl: String
        get() = resolveBaseUrl()

    /** 블랭크 스크린 페이지 URL */
    fun blankScreenUrl(): String = "$baseUrl/m/mtn/common/app/blankScreen"

    /**
     * tPage and tClick are inserted as-is, without URL encoding, so callers must pass values that
     * are already safe in a query string.
     */
    fun cartUrl(tPage: String, tClick: String): String =
        "$baseUrl/m/cart/getCart.do?t_page=$tPage&t_click=$tClick"

    fun homeUrl(): String = "$baseUrl/m/mtn?menu=home"

    fun loginUrl(): String = "$baseUrl/m/login/loginForm.do"

    fun searchUrl(id: String, tPage: String, tClick: String): String =
        "$baseUrl/m/mtn/search/$id?t_page=$tPage&t_click=$tClick"

    fun cydaRiaUrl(): String = "$baseUrl/m/app/v2/stack-screen.do"

    fun dortalorUrl(): String = "$baseUrl/m/mtn/dortalor"

    fun dortalorJoinUrl(): String = "$baseUrl/m/mtn/dortalor/join"

    fun dortalorHistoryUrl(): String = "$baseUrl/m/mtn/dortalor/history/detail"

    fun dortalorModeChangeUrl(): String = "$baseUrl/m/mtn/dortalor/mode/change"

    /** 앱 최상위(홈/메인) 페이지 URL 여부 */
    fun isInAppUrl(url: String): Boolean {
        // The bare base URL, with or without a trailing slash, counts as the top page before any
        // substring matching.
        if (url == baseUrl || url == "$baseUrl/") return true

        // Entries are matched with contains, not equality, so a URL that includes one of these
        // fragments anywhere, even inside its query, qualifies.
        val appPages = arrayOf(
            homeUrl(),          // baseUrl + "/m/mtn?menu=home"
            "/m/main/main.do",
            "/m/mtn",
            "$baseUrl?",       // query 형태 홈 (baseUrl + "?…")
            MainPage.LOGOUT.path,
        )
        for (page in appPages) {
            if (url.contains(page)) {
                // Health menu pages such as "$baseUrl/m/mtn/health?menu=x" match "/m/mtn" but are
                // excluded.
                if (url.contains("/m/mtn/health?menu=")) return false
                // Anything under "/m/mtn/" is rejected. "$baseUrl/m/mtn/dortalor" matches "/m/mtn"
                // but returns false, while "$baseUrl/m/mtn?menu=home" returns true.
                if (url.contains("/m/mtn/")) return false
                return true
            }
        }
        return false
    }

    fun toMaUrl(domain: String): String =
        Regex("""(https|http)://m(?!a)(\.*)""").replace(domain, "$1://ma$2")

    fun getHost2(): String {
        val url: String = resolveBaseUrl()
        return try {
            // Returns the host, e.g. "m.store.example" for the default base URL, or an empty
            // string when the URL has none; a parse exception yields the raw URL instead.
            Uri.parse(url).host ?: ""
        } catch (e: Exception) {
            url
        }
    }

    /**
     * The system property `ralrivan.server` (a base URL such as http://127.0.0.1:8080) points the
     * app at another server, e.g. the local stand-in; without it the store's host is used.
     */
    fun resolveBaseUrl(): String =
        System.getProperty("ralrivan.server")?.takeIf { it.isNotBlank() }?.trimEnd('/')
            ?: if ("operation".equals("operation", ignoreCase = false)) {
            "https://m.store.example"
        } else {
            APPlication.getInstance().preference
                .getValue(PreferenceKey.PREFERENCE_TEST_SERVER_INPUT, "https://m.store.example") as String
        }

    /** 세션 쿠키(OYSESSIONID, custInfo)가 저장되는 URL */
    fun getSessionCookieUrl(): String = "$baseUrl/m"

    /** production 여부 */
    fun isProduction(): Boolean = baseUrl == "https://m.store.example"

    /**
     * redirect 경로
     */
    enum class RedirectPath(val path: String) {
        FACEBOOK_CLOSE("https://www.facebook.com/dialog/return/close?#_=_"),
        PAY_LANDING("/Shop/Creditcard/MOBILE/ISP/VerifyISP"),
    }



    enum class MainPage(val path: String) {
        HOMEPAGE("/m/mtn?menu=home"),
        LOGOUT("/m/login/logout.do"),
        PRODUCT_DETAIL("/m/goods/getGoodsDetailBarcode.do?itemNo="),
        PUSH_SETTING("/m/mtn/setting/push"),
        MEMBERSHIP_BARCODE("/m/membership/card/barcode.do");

        /**
         * Built from baseUrl at call time, so it follows any server override.
         */
        fun getFullUrl(): String = baseUrl + path

        fun isHomePage(pageUrl: String): Boolean {
            if (pageUrl.isNotEmpty()) {
                var currentUrl = pageUrl
                val idxQ = currentUrl.indexOf("?")
                val idxA = currentUrl.indexOf("#")

                if (idxQ > 0) {
                    if (idxA > 0) {
                        currentUrl =
                            currentUrl.substring(0, idxQ) + currentUrl.substring(idxA)
                        AppLogger.log("currentUrl from 0 ~ idxQ && after # = $currentUrl")
                    } else {
                        currentUrl =
                            currentUrl.substring(0, idxQ)
                        AppLogger.log("currentUrl from 0 ~ idxQ = $currentUrl")
                    }
                }
                // Every check also requires the text "store.example". hasHomeMtn and hasHomeMenu
                // ignore path, so "…/m/mtn" counts as home for every constant, which the example
                // above reaches through hasHomeMtn.
                val hasPath = currentUrl.contains("store.example") && currentUrl.endsWith(path)
                val hasHomeMtn = currentUrl.contains("store.example") && currentUrl.endsWith("mtn")
                val hasHomeMenu =
                    currentUrl.contains("store.example") && currentUrl.endsWith("mtn?menu=home")
                val hasPathAnchorZero =
                    currentUrl.contains("store.example") && currentUrl.endsWith("$path#0")

                if (hasPath || hasPathAnchorZero || hasHomeMtn || hasHomeMenu) {

                    AppLogger.log("It's home")
                    return true

                }
            }
            return false
        }
    }

}
