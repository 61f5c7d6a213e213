package app.webbridge2

import android.net.Uri
import android.os.Looper
import app.prefs.PreferenceKey
import app.viewmodel2.MainFragment
import com.braze.Braze
import com.braze.configuration.BrazeConfig
import com.ralrivan.APPlication
import com.ralrivan.presentation.home.MainActivity
import com.ralrivan.presentation.webview.OYWebView
import java.net.URL
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The home page's analytics objects reach their services: Firebase Analytics, Braze, and AppsFlyer's purchase rule for the in-app review. */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [ShadowFirebaseAnalytics::class, ShadowReviewManagerFactory::class],
    instrumentedPackages = ["com.google.firebase.analytics", "com.google.android.play.core.review"],
)
class AnalyticsBridgesTest {
    /**
     * The rule starts its server when it is constructed, so base can be read in the next field
     * initializer.
     */
    @get:Rule val server = StandInServerRule()
    private val base = server.base
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var webView: OYWebView

    @After
    fun stop() {
        controller.pause().stop().destroy()
        // Drains main-thread work queued by the teardown before the next test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The launcher with its home page loaded. */
    private fun home() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // singleOrNull tolerates the fragment not being attached yet; a non-null lastLoadedUrl
        // means the page load has started.
        waitFor {
            activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().singleOrNull()?.webView
                ?.let { shadowOf(it).lastLoadedUrl } != null
        }
        webView = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single().webView!!
    }

    /**
     * A name the WebView has no interface for fails the cast instead of returning null.
     */
    private inline fun <reified T> bridge(name: String): T = shadowOf(webView).getJavascriptInterface(name) as T

    @Test
    fun firebaseAnalyticsGetsThePagesEventAndUserProperty() {
        home()
        val analytics = bridge<AnalyticsWebInterface>("AnalyticsWebInterface")
        analytics.logEvent("view_item", """{"item_id":"A1"}""")
        analytics.setUserProperty("member_grade", "GOLD")
        // The message argument prints the whole event list when the event is missing; the entry
        // format is name, a space, then Bundle's toString.
        assertTrue(ShadowFirebaseAnalytics.events.toString(), "view_item Bundle[{item_id=A1}]" in ShadowFirebaseAnalytics.events)
        assertEquals("GOLD", ShadowFirebaseAnalytics.userProperties["member_grade"])
    }

    @Test
    fun aGoldMembersLargePurchaseAsksForTheInAppReviewOnce() {
        home()
        val prefs = APPlication.getInstance().getPreference()
        val appsFlyer = bridge<AppsFlyerWebInterface>("Appsflyer")
        // The payload is URL-encoded JSON, as the bridge receives it from the page.
        fun purchase(level: String, revenue: Int) = appsFlyer.logEvent("af_purchase",
            URLEncoder.encode("""{"af_member_level_on":"$level","af_revenue":$revenue}""", "UTF-8"))

        // A Gold purchase of 79,999 must not turn the review off; the same purchase at 80,000
        // does.
        purchase("Gold", 79_999)
        // the page's malformed values are ignored: no revenue, no review
        appsFlyer.logEvent("af_purchase", "%E0%A")
        // A revenue sent as a quoted string with a comma is not a number, so it counts as no
        // revenue.
        appsFlyer.logEvent("af_purchase", URLEncoder.encode("""{"af_member_level_on":"Gold","af_revenue":"80,000"}""", "UTF-8"))
        appsFlyer.logEvent("af_purchase", null)
        // Runs anything these calls posted, so the next assertion cannot pass only because the
        // review flow had not run yet.
        shadowOf(Looper.getMainLooper()).idle()
        // Comparing with true treats a missing preference (null) as not set.
        assertFalse(prefs.getValue(PreferenceKey.PREFERENCE_APP_REVIEW_OFF, false) == true)
        // the review flow ran to its end: the review is not asked for again
        purchase("Gold", 80_000)
        // The review flow finishes asynchronously, so the flag is polled.
        waitFor { prefs.getValue(PreferenceKey.PREFERENCE_APP_REVIEW_OFF, false) == true }
    }

    @Test
    fun brazeSendsThePagesEventPurchaseAndAttributes() {
        // The app ships no Braze key: the test's own placeholder key, with Braze's endpoint on the stand-in server.
        val app = RuntimeEnvironment.getApplication()
        Braze.setEndpointProvider { Uri.parse(base + it.path) }
        // Configured before home() so the key is in place when the activity starts.
        Braze.configure(app, BrazeConfig.Builder().setApiKey("test-key").build())
        home()
        val braze = bridge<AnalyticsBridge>("Braze")
        braze.customEvent("""{"name":"view_item","properties":{"item_id":"A1"}}""")
        braze.purchaseEvent("""{"productId":"A1","currency":"KRW","price":"12000","quantity":2}""")
        braze.setCustomAttribute("""{"key":"member_grade","value":"GOLD"}""")
        braze.addCustomAttribute("""{"key":"liked","value":"A1"}""")
        // Sends the queued events now instead of waiting for Braze's batching.
        Braze.getInstance(app).requestImmediateDataFlush()
        val expected = listOf(""""n":"view_item","p":{"item_id":"A1"}""", """"pid":"A1","c":"KRW"""", """"member_grade":"GOLD"""", """"name":"add","data":{"key":"liked","value":"A1"}""")
        // With the 25 ms pause in each round, 1200 tries allow about 30 seconds for the batch to
        // arrive.
        waitFor(tries = 1200) { URL("$base/api/v3/data").readText().let { sent -> expected.all { it in sent } } }
    }
}
