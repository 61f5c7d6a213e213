package app.common

import android.content.Intent
import app.prefs.PreferenceKey
import app.webbridge2.AppInterface
import com.ralrivan.APPlication
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home page's user agent and share chooser. */
@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    @get:Rule val server = StandInServerRule()
    private val home = HomePage(server.base)

    @After fun close() = home.close()

    /** The app's own id goes to the intro request; the id the server confirms ends the user agent; the home web view's (with it, on the first start too) is kept for the logs. */
    @Test
    fun theUserAgentCarriesTheConfirmedDeviceId() {
        val preference = APPlication.instance.preference
        val unique = preference.getValue(PreferenceKey.PREFERENCE_UNIQUE_ID, "") as String
        assertTrue(unique, unique.matches(Regex("[0-9a-f-]{36}")))
        waitFor { preference.getValue(PreferenceKey.PREFERENCE_DEVICE_ID, "") == unique }
        val userAgent = AppUtils.getUserAgent()
        assertTrue(userAgent, userAgent.matches(Regex(" appVer/\\S* osType/20 osVer/\\S+ deviceModel/\\S+ deviceId/$unique")))
        waitFor { preference.getValue(PreferenceKey.PREFERENCE_USER_AGENT, "") == home.webView.settings.userAgentString }
        assertTrue(home.webView.settings.userAgentString, home.webView.settings.userAgentString.endsWith(userAgent))
    }

    @Test
    fun thePagesShareTextOpensTheShareChooser() {
        home.bridge<AppInterface>("App").share(URLEncoder.encode("""{"snsText":"Look at this"}""", "UTF-8"))
        waitFor { shadowOf(home.activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val chooser = shadowOf(home.activity).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_SEND, "Look at this"), listOf(send.action, send.getStringExtra(Intent.EXTRA_TEXT)))
    }
}
