/*
 * Builds an OkHttpClient from timeouts, interceptors, an optional cookie jar and an insecure flag.
 */
package app.network3

import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient

interface HttpClientManager {
    fun createClient(
        timeout: OkHttpTimeout,
        interceptors: List<Interceptor>,
        cookieJar: CookieJar?,
        insecure: Boolean,
    ): OkHttpClient
}
