package app.lanrobex

import android.content.Intent
import app.prefs.PreferenceKey
import com.ralrivan.APPlication
import com.ralrivan.presentation.dortalor.calendar.DortaLorCalendarActivity
import com.ralrivan.presentation.dortalor.home.nativenavigation.DortaLorNativeNavHomeScreenActivity
import com.ralrivan.presentation.dortalor.setting.DortaLorSettingActivity
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The tab home shows the server's tabs, switches between them (the shown tab's page loads), and opens the calendar from its calendar button only. */
@RunWith(RobolectricTestRunner::class)
class DortaLorTabHomeTest {
    @get:Rule
    val server = StandInServerRule()

    @Test
    fun aMemberSwitchesTabsAndOnlyTheCalendarButtonOpensTheCalendar() {
        val app = RuntimeEnvironment.getApplication() as APPlication
        // a logged-in member (the period tracker's service terms agreed)
        app.preference.putValue(PreferenceKey.PREFERENCE_LOGIN_YN, "Y")
        (URL("${server.base}/dortalor/api/v1/terms").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"termsCode":"CUSTOM_SERVICE","isAgreement":true}""".toByteArray()) }
            assertEquals(200, responseCode)
        }

        val intent = Intent(app, DortaLorNativeNavHomeScreenActivity::class.java).putExtra("url", "${server.base}/m/mtn/dortalor?tab=main")
        val activity = Robolectric.buildActivity(DortaLorNativeNavHomeScreenActivity::class.java, intent).setup().get()
        val home = activity.supportFragmentManager.findFragmentByTag("HOME_PAGER") as DortaLorHomeTabFragment
        val tabs = home.binding.tabLayout
        waitFor { tabs.tabCount == 3 && home.homeViewModel.isDortaLorMember() }
        assertEquals(listOf("Home", "Contents", "Solution"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        tabs.getTabAt(1)!!.select()
        waitFor { home.binding.viewPager.currentItem == 1 }
        // the tab's page loads (through the stack screen) with the tab bar's click parameters
        val page = home.adapter.findFragmentByPosition(1) as WebViewFragment
        val pageUrl = "${server.base}/m/mtn/dortalor?tab=contents&isNativeNavEnabled=true&t_click=GNB&t_page=Contents"
        waitFor { page.binding.webView.webViewInfoUtil.toString().contains(URLEncoder.encode(pageUrl, "UTF-8")) }

        // the settings button's event opens the settings, not the calendar
        home.binding.footer.imgSetting.performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(DortaLorSettingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        home.binding.fabCalendar.performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(DortaLorCalendarActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
