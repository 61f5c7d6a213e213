/*
 * Builds a Retrofit instance from a base URL, an HTTP client, a call adapter factory and a
 * converter factory.
 */
package app.network

import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

interface RetrofitBuildManager {
    fun createRetrofit(
        baseUrl: String,
        client: OkHttpClient,
        callAdapterFactory: CallAdapter.Factory,
        converterFactory: Converter.Factory
    ): Retrofit
}
