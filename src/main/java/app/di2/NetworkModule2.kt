package app.di2

import android.webkit.CookieManager
import app.api.ApiErrorHandler
import app.network.ApiResultCallAdapterFactory
import app.network.RetrofitBuildManager
import app.network3.OkHttpTimeout
import app.url.ServerUrls
import com.google.gson.Gson
import com.ralrivan.common.utils.JniKeyUtils
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base of OkHttpClientBuilder: the shared timeouts and cookie jar, the interceptors the clients
 * combine, and the Retrofit builders. Every Retrofit is based on ServerUrls.baseUrl.
 */
open class NetworkModule2 {

    val timeoutConfig = OkHttpTimeout()

    /**
     * OkHttp reads and writes the WebView's cookies, so the web pages and the API calls share one
     * session.
     */
    val cookieJar: CookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            val cookieManager = CookieManager.getInstance()
            cookies.forEach { cookieManager.setCookie(url.toString(), it.toString()) }
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> =
            webViewCookies(url.toString()).mapNotNull { Cookie.parse(url, it) }
    }

    private fun webViewCookies(url: String): List<String> =
        CookieManager.getInstance().getCookie(url)?.split(";")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()

    /** authorization from the linkageString cookie, without the refresh AuthInterceptor does. */
    fun accessTokenInterceptor() = Interceptor { chain ->
        val linkage = webViewCookies(ServerUrls.baseUrl)
            .firstOrNull { it.startsWith("linkageString=") }?.substringAfter("=")
        val token = linkage?.let { JniKeyUtils.encryptToken(it) }
        val request = chain.request().newBuilder()
        if (!token.isNullOrEmpty()) request.header("authorization", token)
        chain.proceed(request.build())
    }

    /** The WebView cookies of the request's URL as a Cookie header (for clients without a jar). */
    fun cookieInterceptor() = Interceptor { chain ->
        val cookies = webViewCookies(chain.request().url.toString())
        val request = chain.request().newBuilder()
        if (cookies.isNotEmpty()) request.header("Cookie", cookies.joinToString("; "))
        chain.proceed(request.build())
    }

    fun connectionCloseInterceptor() = Interceptor { chain ->
        chain.proceed(chain.request().newBuilder().header("Connection", "close").build())
    }

    /** Tells the server which platform the call comes from. */
    fun platformHeaderInterceptor() = Interceptor { chain ->
        chain.proceed(chain.request().newBuilder().header("platform", "android").build())
    }

    private fun createApiRetrofit(
        httpClient: OkHttpClient,
        gson: Gson,
        retrofitBuildManager: RetrofitBuildManager,
        apiErrorHandler: ApiErrorHandler,
    ): Retrofit = retrofitBuildManager.createRetrofit(
        baseUrl = ServerUrls.baseUrl + "/",
        client = httpClient,
        callAdapterFactory = ApiResultCallAdapterFactory(apiErrorHandler),
        converterFactory = GsonConverterFactory.create(gson),
    )

    fun createFallbackRetrofit(httpClient: OkHttpClient, gson: Gson, retrofitBuildManager: RetrofitBuildManager, apiErrorHandler: ApiErrorHandler) =
        createApiRetrofit(httpClient, gson, retrofitBuildManager, apiErrorHandler)

    fun createProductionRetrofit(httpClient: OkHttpClient, gson: Gson, retrofitBuildManager: RetrofitBuildManager, apiErrorHandler: ApiErrorHandler) =
        createApiRetrofit(httpClient, gson, retrofitBuildManager, apiErrorHandler)

    fun createConfiguredRetrofit(httpClient: OkHttpClient, gson: Gson, retrofitBuildManager: RetrofitBuildManager, apiErrorHandler: ApiErrorHandler) =
        createApiRetrofit(httpClient, gson, retrofitBuildManager, apiErrorHandler)

    /** For calls to absolute URLs (uploads); answers are plain Responses. */
    fun createS3Retrofit(httpClient: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
        .baseUrl(ServerUrls.baseUrl + "/")
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    fun <T> createService(retrofit: Retrofit, service: Class<T>): T = retrofit.create(service)
}
