/*
 * The test builds a real AnalyticsLogger over a Retrofit API aimed at the server rule, with
 * preferences seeded with a hashed member number and a user agent, and an Amplitude tracker whose
 * plugin records every event it sees. Two events are logged on different channels. The test then
 * reads back what the server received and checks each posted field. Last, it polls the plugin's
 * list to show which event reached Amplitude.
 */
package analytics.store

import analytics.AmplitudeTracker
import android.content.Context
import api.MyPageApi
import app.analytics.amplitude.AmplitudeEvent
import app.analytics.amplitude.UserPropertyOperations
import app.analytics.tracking.AmplitudeAnalyticsTracker
import app.analytics.tracking.HashedMemberNoStore
import app.analytics.tracking.LoggingRepository
import app.analytics.tracking.SessionProvider
import app.api.error.ApiErrorMapper
import app.network.ApiResultCallAdapterFactory
import app.network.RetrofitFactory
import app.notification.event.NotificationBackButtonEvent
import app.notification.event.NotificationPageViewEvent
import app.prefs.PreferenceKey
import app.prefs.PreferenceStore
import app.result2.AnalyticsEvent
import app.result2.LogChannel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralrivan.StandInServerRule
import java.net.URL
import java.util.Collections
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.converter.gson.GsonConverterFactory

/** Events go to the server log with the user's ids, and those of the Amplitude channel to Amplitude too. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsLoggerTest {
    /**
     * The rule runs around each test, and base is the address every URL here is built on.
     */
    @get:Rule val server = StandInServerRule()
    private val base = server.base

    @Test
    fun eachEventReachesTheServerLogAndItsChannel() {
        val context = RuntimeEnvironment.getApplication() as Context
        val prefs = PreferenceStore(context)
        // These two values should come back as user_id and user_agent in each posted event.
        prefs.putValue(PreferenceKey.PREFERENCE_HASHED_MEMBER_NO, "hashed-7")
        prefs.putValue(PreferenceKey.PREFERENCE_USER_AGENT, "UA/1")
        val gson = Gson()
        val api = RetrofitFactory().createRetrofit(
            "$base/", OkHttpClient(), ApiResultCallAdapterFactory(ApiErrorMapper()), GsonConverterFactory.create(gson),
        ).create(MyPageApi::class.java)
        // The list is synchronized because the plugin may run on another thread than the test,
        // which polls this list below.
        val amplitudeSaw = Collections.synchronizedList(mutableListOf<AmplitudeEvent>())
        val amplitude = AmplitudeTracker().apply {
            initialize(context, "stand-in-key")
            // transform returns the event unchanged, so the plugin only observes what Amplitude
            // processes.
            addPlugin(object : UserPropertyOperations() {
                override fun transform(event: AmplitudeEvent) = event.also { amplitudeSaw += it }
            })
        }
        val logger: ReportingApi = AnalyticsLogger(
            AmplitudeAnalyticsTracker(amplitude), HashedMemberNoStore(prefs), LoggingRepository(api, gson), SessionProvider(prefs, context),
        )
        // This collects the whole result flow; each logged event is expected to yield the single
        // value true.
        fun log(event: AnalyticsEvent) = runBlocking {
            // An event with a null URL is sent with the empty string.
            logger.fetchWithParams(event.eventName, event.params, event.url ?: "", event.logChannel).toList()
        }

        val screen = NotificationPageViewEvent("push", "inbox", url = "$base/m/alarm")
        assertEquals(listOf(true), log(screen))
        // This event passes only its channel, OY.
        assertEquals(listOf(true), log(NotificationBackButtonEvent(logChannel = LogChannel.OY)))

        // The server rule returns what it received at this path. Each entry's body is itself a
        // JSON string, so it is parsed a second time.
        val posted = JsonParser.parseString(URL("$base/m/log/api/v1/events").readText()).asJsonObject
            .getAsJsonArray("events").map { JsonParser.parseString(it.asJsonObject["body"].asString).asJsonObject }
        // The event types come back in logging order; the back-button event's type is its fixed
        // name.
        assertEquals(listOf(screen.eventName, "알림함_뒤로가기"), posted.map { it["event_type"].asString })
        val first: JsonObject = posted[0]
        val props = first.getAsJsonObject("event_properties")
        assertEquals("push", props["entry_source"].asString)
        assertEquals("inbox", props["click_source"].asString)
        // The screen event's channel is sent as OY_AMP, while the second event's channel reads OY
        // below.
        assertEquals("OY_AMP", props["log_channel"].asString)
        assertEquals("$base/m/alarm", first["url"].asString)
        assertEquals("hashed-7", first["user_id"].asString)
        assertEquals("UA/1", first["user_agent"].asString)
        // The session id is 128 lowercase hex digits, which is 64 bytes.
        assertTrue(first["session_id"].asString.matches(Regex("[0-9a-f]{128}")))
        // visitor_id equals the unique id the preferences hold after logging, read back with an
        // empty default.
        assertEquals(prefs.getValue(PreferenceKey.PREFERENCE_UNIQUE_ID, ""), first["visitor_id"].asString)
        // Both events carry one session id.
        assertEquals(first["session_id"], posted[1]["session_id"])
        assertEquals("OY", posted[1].getAsJsonObject("event_properties")["log_channel"].asString)

        // Only the Amplitude channel's event reaches Amplitude (through its plugins).
        val deadline = System.currentTimeMillis() + 10_000
        // Amplitude delivers asynchronously, so the test checks every 20 ms for up to 10 seconds
        // until the screen event shows up.
        while (amplitudeSaw.none { it.eventType == screen.eventName } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // This drops the SDK's own events, whose names start with [Amplitude] or session_, so only
        // app events are compared.
        val tracked = amplitudeSaw.filter { !it.eventType.orEmpty().startsWith("[Amplitude]") && !it.eventType.orEmpty().startsWith("session_") }
        // Exactly one app event reached Amplitude; the OY-channel back-button event did not.
        assertEquals(listOf(screen.eventName), tracked.map { it.eventType })
        assertEquals("push", tracked[0].eventProperties!!["entry_source"])
    }
}
