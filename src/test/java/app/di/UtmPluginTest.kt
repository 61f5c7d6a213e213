package app.di

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.analytics.amplitude.AmplitudeEvent
import app.analytics.amplitude.UserPropertyOperations
import com.ralrivan.APPlication
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.home.MainActivity
import com.ralrivan.waitFor
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The launcher opened by a marketing link: the link's utm rides on the Amplitude events that follow (the app's UTM
 * plug-in, which the application adds to Amplitude, set through the launcher's injected field).
 */
@RunWith(RobolectricTestRunner::class)
class UtmPluginTest {
    @get:Rule val server = StandInServerRule()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aMarketingLinksUtmRidesOnTheAmplitudeEventsThatFollow() {
        val app = APPlication.getInstance()
        val amplitudeSaw = Collections.synchronizedList(mutableListOf<AmplitudeEvent>())
        app.amplitudeService.addPlugin(object : UserPropertyOperations() {
            override fun transform(event: AmplitudeEvent) = event.also { amplitudeSaw += it }
        })

        val link = "${server.base}/m/event/list.do?utm_source=mail&utm_medium=push"
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        // the launcher reads the link in the background: events tracked until then carry no utm
        waitFor {
            app.amplitudeService.trackEvent("home_view", null)
            amplitudeSaw.any { it.eventType == "home_view" && it.userProperties?.get("\$set") != null }
        }
        assertEquals(mapOf("utm_source" to "mail", "utm_medium" to "push"),
            amplitudeSaw.first { it.userProperties?.get("\$set") != null }.userProperties!!["\$set"])
    }
}
