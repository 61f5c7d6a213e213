/*
 * Creates the OkHttpClient variants that NetworkModule binds, each through the given
 * HttpClientManager's createClient with the shared timeoutConfig. The variants differ only in
 * their interceptor list and in whether the shared cookieJar is passed. AuthInterceptor is created
 * fresh on each build call, and it reads the linkage cookie on every request, so a client never
 * holds a stale token.
 */
package app.di2

import android.content.Context
import app.network3.HttpClientManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * OkHttpClient 빌더
 */
object OkHttpClientBuilder : NetworkModule2() {
  /**
   * OkHttpClient with AuthInterceptor
   */
  fun buildClient(context: Context, okHttpClientManager: HttpClientManager): OkHttpClient {
    // AuthInterceptor alone: it adds the authorization header, refreshes expired tokens and
    // handles 401 responses.
    return okHttpClientManager.createClient(
      timeout = timeoutConfig,
      interceptors = listOf(AuthInterceptor()),
      cookieJar = cookieJar,
      insecure = false
    )
  }

  /**
   * OkHttpClient without interceptors (plain)
   */
  fun buildPlainClient(context: Context, okHttpClientManager: HttpClientManager): OkHttpClient {
    // Same timeout and cookie jar as buildClient; only the interceptor list is empty.
    return okHttpClientManager.createClient(
      timeout = timeoutConfig,
      interceptors = emptyList(),
      cookieJar = cookieJar,
      insecure = false
    )
  }

  /**
   * OkHttpClient with the access token interceptor
   */
  fun buildClientWithNetwork(context: Context, okHttpClientManager: HttpClientManager): OkHttpClient {
    // The access token interceptor replaces AuthInterceptor entirely rather than adding to it.
    val interceptors = listOf(accessTokenInterceptor())
    return okHttpClientManager.createClient(
      timeout = timeoutConfig,
      interceptors = interceptors,
      cookieJar = cookieJar,
      insecure = false
    )
  }

  /**
   * OkHttpClient with the cookie interceptor and without cookie jar
   */
  fun buildClientWithoutInterceptor(context: Context, okHttpClientManager: HttpClientManager): OkHttpClient {
    // This is the only builder that passes null instead of the shared cookieJar, leaving cookies
    // to cookieInterceptor.
    return okHttpClientManager.createClient(
      timeout = timeoutConfig,
      interceptors = listOf(cookieInterceptor()),
      cookieJar = null,
      insecure = false
    )
  }

  /**
   * OkHttpClient with the connection close interceptor
   */
  fun buildClientWithListInterceptor(context: Context, okHttpClientManager: HttpClientManager): OkHttpClient {
    // Builds a one-element mutable list holding only the connection-close interceptor.
    val interceptors = mutableListOf<Interceptor>()
    interceptors.add(connectionCloseInterceptor())
    return okHttpClientManager.createClient(
      timeout = timeoutConfig,
      interceptors = interceptors,
      cookieJar = cookieJar,
      insecure = false
    )
  }

  /**
   * OkHttpClient with both AuthInterceptor and the platform header interceptor
   */
  fun buildClientWithAllInterceptors(context: Context, okHttpClientManager: HttpClientManager): OkHttpClient {
    // AuthInterceptor is listed before the platform header interceptor, and OkHttp runs
    // application interceptors in the order they are added.
    val interceptors = listOf(
      AuthInterceptor(),
      platformHeaderInterceptor()
    )
    // Every builder in this object passes insecure = false.
    return okHttpClientManager.createClient(
      timeout = timeoutConfig,
      interceptors = interceptors,
      cookieJar = cookieJar,
      insecure = false
    )
  }
}
