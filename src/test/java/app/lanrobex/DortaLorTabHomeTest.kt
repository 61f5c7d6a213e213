package app.lanrobex

import android.content.Intent
import android.os.Looper
import app.prefs.PreferenceKey
import com.ralrivan.APPlication
import com.ralrivan.presentation.dortalor.calendar.DortaLorCalendarActivity
import com.ralrivan.presentation.dortalor.home.nativenavigation.DortaLorNativeNavHomeScreenActivity
import com.ralrivan.presentation.dortalor.setting.DortaLorSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.net.HttpURLConnection
import java.net.URL

/** The tab home shows the server's tabs, switches between them, and opens the calendar from its calendar button only. */
@RunWith(RobolectricTestRunner::class)
class DortaLorTabHomeTest {
    private val server = StandInServer()
    private lateinit var base: String

    @Before
    fun start() {
        base = server.start(0)
        System.setProperty("ralrivan.server", base)
    }

    @After
    fun stop() {
        System.clearProperty("ralrivan.server")
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aMemberSwitchesTabsAndOnlyTheCalendarButtonOpensTheCalendar() {
        val app = RuntimeEnvironment.getApplication() as APPlication
        // a logged-in member (the period tracker's service terms agreed)
        app.preference.putValue(PreferenceKey.PREFERENCE_LOGIN_YN, "Y")
        (URL("$base/dortalor/api/v1/terms").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"termsCode":"CUSTOM_SERVICE","isAgreement":true}""".toByteArray()) }
            assertEquals(200, responseCode)
        }

        val intent = Intent(app, DortaLorNativeNavHomeScreenActivity::class.java).putExtra("url", "$base/m/mtn/dortalor?tab=main")
        val activity = Robolectric.buildActivity(DortaLorNativeNavHomeScreenActivity::class.java, intent).setup().get()
        val home = activity.supportFragmentManager.findFragmentByTag("HOME_PAGER") as DortaLorHomeTabFragment
        val tabs = home.binding.tabLayout
        idleUntil { tabs.tabCount == 3 && home.homeViewModel.isDortaLorMember() }
        assertEquals(listOf("Home", "Contents", "Solution"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        tabs.getTabAt(1)!!.select()
        idleUntil { home.binding.viewPager.currentItem == 1 }
        assertEquals(1, home.binding.viewPager.currentItem)

        // the settings button's event opens the settings, not the calendar
        home.binding.footer.imgSetting.performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(DortaLorSettingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        home.binding.fabCalendar.performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(DortaLorCalendarActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
