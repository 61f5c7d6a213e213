package app.network

import app.api.error.ApiErrorMapper
import app.api.service.ReviewApi
import app.di2.NetworkModule
import app.di2.NotFoundException
import app.di2.OkHttpClientBuilder
import com.ralrivan.core.network.ApiResult
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** Service calls answer ApiResult: the envelope on success, the mapped error for an error envelope. */
@RunWith(RobolectricTestRunner::class)
class ApiResultCallAdapterTest {
    private val server = StandInServer()

    @Before
    fun start() {
        System.setProperty("ralrivan.server", server.start(0))
    }

    @After
    fun stop() {
        System.clearProperty("ralrivan.server")
        server.stop()
    }

    @Test
    fun successIsTheEnvelopeAndAnErrorEnvelopeIsItsException() = runBlocking {
        val retrofit = OkHttpClientBuilder.createFallbackRetrofit(OkHttpClient(), NetworkModule.provideGson(), RetrofitFactory(), ApiErrorMapper())
        val api = OkHttpClientBuilder.createService(retrofit, ReviewApi::class.java)

        val settings = api.getGoals() as ApiResult.SuccessResult
        assertEquals(200, settings.data.code)
        assertEquals(28, settings.data.data.cycle)

        val unknown = api.getCalendar("NO_SUCH_PUSH") as ApiResult.ErrorResult
        assertTrue(unknown.throwable is NotFoundException)
    }
}
