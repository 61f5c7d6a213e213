package app.di2

import android.content.Context
import android.content.Intent
import com.ralrivan.APPlication
import com.ralrivan.common.utils.JniKeyUtils
import app.url.ServerUrls
import app.logging.AppLogger
import app.common.CrashLogger
import app.util.TimeUtil
import cookies.CookieWriter
import device.JwtDecoder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * OkHttp Interceptor for adding authentication token (linkageString) to requests.
 * 만료된 토큰은 서버 검증으로 갱신하고, 401 응답 시 로그아웃 브로드캐스트 후 세션 쿠키를 삭제한다.
 */
open class AuthInterceptor : Interceptor {

    /**
     * Read when the interceptor is constructed, so the application instance must exist before any
     * client using it is built.
     */
    private val appContext: Context = APPlication.getInstance().applicationContext

    /**
     * Verify and refresh expired token
     * 검증 성공 시 응답의 authorization 헤더를 반환
     */
    private fun verifyToken(realToken: String): String? {
        // A separate bare client, so the verification call does not pass through this interceptor
        // and cannot recurse into it.
        val client = OkHttpClient()
        val verifyRequest = Request.Builder()
            .url(ServerUrls.baseUrl + "/auth/api/execute/verification")
            .addHeader("authorization", realToken)
            .post(ByteArray(0).toRequestBody())
            .build()

        // Blocking call on the request's thread; an IOException from it is not caught and leaves
        // intercept.
        val response = client.newCall(verifyRequest).execute()

        var jsonResult: JSONObject?
        try {
            val bodyString = response.body?.string()
            jsonResult = bodyString?.let { JSONObject(it) }
        } catch (e: Exception) {
            jsonResult = null
        }

        try {
            // Only a literal true counts. A missing key throws and is logged; null JSON or false
            // returns null.
            val isValid = jsonResult?.getBoolean("verificationResult") == true
            if (isValid) {
                // Null if the server sends no authorization header even when verification passed.
                return response.headers["authorization"]
            }
        } catch (e: Exception) {
            CrashLogger.log(
                arrayOf(
                    jsonResult.toString(),
                    response.headers.toString()
                ), e
            )
        }

        return null
    }

    /**
     * Load JWT token from cookies
     * base URL 쿠키를 우선 사용하고, 없으면 MA URL 쿠키를 사용
     */
    private fun loadLinkageToken(): String? {
        val baseUrl = ServerUrls.resolveBaseUrl()

        // 1) base URL에서 쿠키 읽기
        var value: String? = APPlication.getInstance().getCookieValue(baseUrl, "linkageString")?.takeIf { it.isNotEmpty() }

        // 2) 없으면 MA URL에서 쿠키 읽기
        if (value == null) {
            value = APPlication.getInstance().getCookieValue(ServerUrls.toMaUrl(baseUrl), "linkageString")
        }

        // Callers get the encryptToken output, never the raw cookie value.
        return value?.let { JniKeyUtils.encryptToken(it) }
    }

    /**
     * Check if JWT token is expired
     * Decodes JWT payload and compares exp claim with current time.
     */
    private fun isTokenExpired(token: String): Boolean {
        val payload = runCatching { JwtDecoder.decode(token) }.getOrNull()
        // An undecodable payload counts as not expired, so the token is sent unchanged.
        if (payload == null) return false

        val exp = payload.getLong("exp")
        // exp is in seconds: now 5_500 ms gives 5, and exp 5 counts as expired.
        val now = TimeUtil.nowMillis() / 1000
        return exp <= now
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val tokenString = loadLinkageToken()
        val request = chain.request()
        val builder = request.newBuilder()

        if (tokenString != null && tokenString.isNotEmpty()) {
            var refreshed = false
            // 만료 토큰이면 verifyToken으로 갱신 후 새 헤더로 요청
            val exipredToken = isTokenExpired(tokenString)
            if (exipredToken) {
                // tokenString is already the encryptToken output, and that same value is sent for
                // verification.
                val verifiedToken = verifyToken(tokenString)
                if (verifiedToken != null) {
                    // 갱신된 토큰을 쿠키에 저장
                    CookieWriter.setCookie(ServerUrls.baseUrl, "linkageString", verifiedToken, null, true, false)
                    val refreshedToken = JniKeyUtils.encryptToken(verifiedToken)
                    if (refreshedToken != null) {
                        builder.addHeader("authorization", refreshedToken)
                        // 갱신된 토큰으로 요청 진행
                        // The 401 handling below also runs for refreshed requests.
                        refreshed = true
                    }
                }
            }
            // Also reached when the refresh fails, so the expired token is still sent.
            if (!refreshed) builder.addHeader("authorization", tokenString)
            AppLogger.debug("AuthInterceptor", "token is not expired")
        }

        val response = chain.proceed(builder.build())
        // A 401 is still returned to the caller; logout is only signalled, never thrown.
        if (response.code == 401) {
            // 1) 로그아웃 요청 브로드캐스트
            val intent = Intent("BR_MAIN")
            intent.putExtra("BR_MAIN_EXTRA_LOGOUT_REQ", "BR_MAIN_EXTRA_LOGOUT_REQ")
            // Only receivers holding that permission get the logout broadcast.
            appContext.sendBroadcast(intent, "com.ralrivan.mypermission")
            // 2) 세션 쿠키 삭제
            APPlication.getInstance().deleteCookie(ServerUrls.getSessionCookieUrl(), "OYSESSIONID")
            APPlication.getInstance().deleteCookie(ServerUrls.getSessionCookieUrl(), "custInfo")
        }

        return response
    }
}
