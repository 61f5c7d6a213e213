package app.session.webview

import android.webkit.WebView
import java.net.URLEncoder

/**
 * 세션 데이터와 이동할 URL을 폼 데이터로 만들어 POST 요청으로 로드
 */
fun WebView.postSessionData(url: String, sessionData: String, targetUrl: String) {

    val data = HashMap<String, String>()
    // This value is URL-encoded here and again inside buildQuery.
    data["sessionStorages"] = URLEncoder.encode(sessionData.removeSurrounding("\""), "UTF-8")

    data["redirectUrl"] = targetUrl

    val postData = buildQuery(data)

    this.postUrl(url, postData.toByteArray())
}

/**
 * key=value 쌍을 &로 연결하고 값은 UTF-8로 URL 인코딩
 * 실패하면 빈 문자열을 반환
 */
private fun buildQuery(data: HashMap<String, String>): String {
    // If encoding fails, an empty body is posted.
    return try {
        data.toList().joinToString("&") { (key, value) ->
            "$key=${URLEncoder.encode(value, "UTF-8")}"
        }
    } catch (e: Exception) {
        ""
    }
}

/** The same POST with the web view as the first argument. */
@JvmName("postSessionDataTo")
fun postSessionData(webView: WebView, url: String, sessionData: String, targetUrl: String) =
    webView.postSessionData(url, sessionData, targetUrl)
