package app.network3

import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class OkHttpClientFactory : HttpClientManager {

    // 기본 TrustManager (플랫폼 기본 인증서 검증)
    private val trustManagers: Array<TrustManager> =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers

    /**
     * A new context is built on each call, always with the same trust managers.
     */
    private fun createSslContext(): SSLContext {
        return SSLContext.getInstance("SSL").apply {
            init(null, trustManagers, SecureRandom())
        }
    }

    // 직접 구성한 SSL 소켓 팩토리 적용
    private fun applyInsecureSsl(
        builder: OkHttpClient.Builder,
    ): OkHttpClient.Builder {
        // first() throws if the platform returns no X509TrustManager.
        return builder
            .sslSocketFactory(
                createSslContext().socketFactory,
                trustManagers.filterIsInstance<X509TrustManager>().first()
            )
    }

    /**
     * OkHttpClient 생성
     *
     * @param timeout 초 단위 타임아웃 설정
     * @param interceptors 추가할 인터셉터 목록
     * @param cookieJar 쿠키를 관리하는 객체, null이면 설정하지 않음
     * @param insecure true이면 플랫폼 기본 TrustManager로 SSL 소켓 팩토리를 직접 구성
     */
    override fun createClient(
        timeout: OkHttpTimeout,
        interceptors: List<Interceptor>,
        cookieJar: CookieJar?,
        insecure: Boolean,
    ): OkHttpClient {
        // Every timeout is read as seconds, so OkHttpTimeout values must be in seconds.
        return OkHttpClient.Builder()
            .readTimeout(timeout.read, TimeUnit.SECONDS)
            .connectTimeout(timeout.connect, TimeUnit.SECONDS)
            .writeTimeout(timeout.write, TimeUnit.SECONDS)
            .callTimeout(timeout.call, TimeUnit.SECONDS)
            .apply {
                // OkHttp runs application interceptors in the order added, so list order matters.
                interceptors.forEach { addInterceptor(it) }
                if (insecure) {
                    // The builder is changed in place, so the returned value can be ignored.
                    applyInsecureSsl(this)
                }
                try {
                    // With a null cookieJar, OkHttp's default keeps no cookies.
                    cookieJar?.let { cookieJar(it) }
                } catch (e: Exception) {
                    // 쿠키 설정에 실패해도 클라이언트는 그대로 생성
                }
            }
            .build()
    }
}
