/*
 * Builds a new Retrofit instance on each call from the given base URL, OkHttp client, one
 * call-adapter factory and one converter factory.
 */
package app.network

import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

class RetrofitFactory : RetrofitBuildManager {

    override fun createRetrofit(
        baseUrl: String,
        client: OkHttpClient,
        callAdapterFactory: CallAdapter.Factory,
        converterFactory: Converter.Factory
    ): Retrofit {
        // Retrofit.Builder.baseUrl throws IllegalArgumentException for a URL it cannot parse, or
        // for one whose path does not end in '/'.
        return Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addCallAdapterFactory(callAdapterFactory)
            .addConverterFactory(converterFactory)
            .build()
    }
}
