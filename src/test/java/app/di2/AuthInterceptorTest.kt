/*
 * Tests the API client's token handling against a loopback MockWebServer. Each test puts an
 * encrypted token into the WebView cookie jar, queues canned responses, makes one call, and then
 * reads back, in order, the requests the server saw, along with any broadcasts and cookies. The
 * helpers build unsigned JWTs with a chosen expiry and encrypt them the way the cookie holds them,
 * so the tests can compare plain header values with sealed cookie values.
 */
package app.di2

import android.content.Intent
import android.webkit.CookieManager
import app.network3.OkHttpClientFactory
import com.ralrivan.APPlication
import java.net.InetAddress
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The API client's AuthInterceptor: the session token comes from the encrypted linkageString
 * cookie; an expired one is renewed through the server's verification call; a 401 logs the user out.
 */
@RunWith(RobolectricTestRunner::class)
class AuthInterceptorTest {
    private val server = MockWebServer()
    private lateinit var base: String
    private val app get() = APPlication.getInstance()
    /**
     * Lazy, so the client is first built inside a test, after start() has set the system property
     * to this server's base URL.
     */
    private val client by lazy { OkHttpClientBuilder.buildClient(app, OkHttpClientFactory()) }

    @Before
    fun start() {
        // Port 0 lets the OS pick a free port. Trimming the trailing slash makes base + "/m/api/x"
        // a single-slash URL.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        base = server.url("/").toString().trimEnd('/')
        System.setProperty("ralrivan.server", base)
    }

    @After
    fun stop() {
        System.clearProperty("ralrivan.server")
        server.shutdown()
    }

    /**
     * Builds header.payload.sig from unpadded base64url parts, where only exp varies. For example,
     * at 1,000,000 s now, jwt(-60) has exp 999,940 and is already expired.
     */
    private fun jwt(expiresInSeconds: Long): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val exp = System.currentTimeMillis() / 1000 + expiresInSeconds
        return enc.encodeToString("{\"alg\":\"HS256\"}".toByteArray()) + "." +
            enc.encodeToString("{\"exp\":$exp}".toByteArray()) + ".sig"
    }

    /** The cookie's form of a token: AES with the key library's auth key, as the app decrypts it. */
    private fun sealed(token: String): String {
        val key = nativelib.KeyLibrary.getAuthKey().toByteArray()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The key bytes serve as the AES key, and their first 16 bytes (zero-padded if shorter)
        // serve as the IV.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(key.copyOf(16)))
        return Base64.getEncoder().encodeToString(cipher.doFinal(token.toByteArray()))
    }

    /**
     * use closes the response so its connection is released, and only the status code is returned.
     */
    private fun call(path: String) = client.newCall(Request.Builder().url(base + path).build()).execute().use { it.code }

    @Test
    fun anExpiredTokenIsRenewedThroughVerificationAndTheRequestCarriesTheNewOne() {
        val expired = jwt(-60)
        val renewed = jwt(3600)
        CookieManager.getInstance().setCookie(base, "linkageString=" + sealed(expired))
        // MockWebServer answers in queue order. The verification call, which arrives first, gets
        // the sealed renewed token in its authorization header, and the retried call gets ok.
        server.enqueue(MockResponse().setBody("{\"verificationResult\":true}").setHeader("authorization", sealed(renewed)))
        server.enqueue(MockResponse().setBody("ok"))

        assertEquals(200, call("/m/api/x"))

        val verification = server.takeRequest()
        assertEquals("POST /auth/api/execute/verification", "${verification.method} ${verification.path}")
        assertEquals(expired, verification.getHeader("authorization"))
        val request = server.takeRequest()
        assertEquals("/m/api/x", request.path)
        assertEquals(renewed, request.getHeader("authorization"))
        // stored as a secure cookie, which the jar hands out over https only
        assertEquals(sealed(renewed), app.getCookieValue(base.replace("http:", "https:"), "linkageString"))
    }

    @Test
    fun a401BroadcastsTheLogoutAndDeletesTheSessionCookies() {
        val token = jwt(3600)
        val cookies = CookieManager.getInstance()
        cookies.setCookie(base, "linkageString=" + sealed(token))
        cookies.setCookie("$base/m", "OYSESSIONID=s1")
        cookies.setCookie("$base/m", "custInfo=c1")
        server.enqueue(MockResponse().setResponseCode(401))

        assertEquals(401, call("/m/api/y"))

        // An unexpired token goes out once in plain form, with no verification before it, so this
        // is the only request the server sees.
        assertEquals(token, server.takeRequest().getHeader("authorization"))
        // single fails unless the logout was broadcast exactly once.
        val logout: Intent = shadowOf(app).broadcastIntents.single { it.action == "BR_MAIN" }
        assertEquals("BR_MAIN_EXTRA_LOGOUT_REQ", logout.getStringExtra("BR_MAIN_EXTRA_LOGOUT_REQ"))
        assertEquals("", app.getCookieValue("$base/m", "OYSESSIONID"))
        assertEquals("", app.getCookieValue("$base/m", "custInfo"))
        assertEquals(1, server.requestCount)
    }
}
