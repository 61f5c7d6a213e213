/*
 * Builds the fallback Retrofit through OkHttpClientBuilder with the app's Gson and error mapper,
 * then creates ReviewApi and calls it against the server rule. getGoals yields a SuccessResult
 * that holds the whole response envelope. getCalendar with an unknown id yields an ErrorResult
 * whose throwable the mapper has turned into NotFoundException.
 */
package app.network

import app.api.error.ApiErrorMapper
import app.api.service.ReviewApi
import app.di2.NetworkModule
import app.di2.NotFoundException
import app.di2.OkHttpClientBuilder
import com.ralrivan.StandInServerRule
import com.ralrivan.core.network.ApiResult
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Service calls answer ApiResult: the envelope on success, the mapped error for an error envelope. */
@RunWith(RobolectricTestRunner::class)
class ApiResultCallAdapterTest {
    @get:Rule val server = StandInServerRule()


    @Test
    fun successIsTheEnvelopeAndAnErrorEnvelopeIsItsException() = runBlocking {
        val retrofit = OkHttpClientBuilder.createFallbackRetrofit(OkHttpClient(), NetworkModule.provideGson(), RetrofitFactory(), ApiErrorMapper())
        val api = OkHttpClientBuilder.createService(retrofit, ReviewApi::class.java)

        val settings = api.getGoals() as ApiResult.SuccessResult
        // The result's data is the envelope with its code; the payload sits one level deeper, in
        // data.data.
        assertEquals(200, settings.data.code)
        assertEquals(28, settings.data.data.cycle)

        val unknown = api.getCalendar("NO_SUCH_PUSH") as ApiResult.ErrorResult
        assertTrue(unknown.throwable is NotFoundException)
    }
}
