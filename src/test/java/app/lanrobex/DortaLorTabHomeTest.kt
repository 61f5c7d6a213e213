package app.lanrobex

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import androidx.core.graphics.ColorUtils
import java.time.Duration
import app.databinding.LinearMessageBinding
import app.presentation.cycle.PagerFragmentLocator
import app.prefs.PreferenceKey
import app.webbridge2.AppInterface
import org.junit.Assert.assertTrue
import com.ralrivan.APPlication
import com.ralrivan.presentation.dortalor.calendar.DortaLorCalendarActivity
import com.ralrivan.presentation.dortalor.home.nativenavigation.DortaLorNativeNavHomeScreenActivity
import com.ralrivan.presentation.dortalor.setting.DortaLorSettingActivity
import com.ralrivan.StandInServerRule
import com.ralrivan.openLink
import com.ralrivan.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The tab home shows the server's tabs, switches between them (the shown tab's page loads), and opens the calendar from its calendar button only. */
@RunWith(RobolectricTestRunner::class)
class DortaLorTabHomeTest {
    @get:Rule
    val server = StandInServerRule()

    private fun agreeToTheServiceTerms() = (URL("${server.base}/dortalor/api/v1/terms").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/json")
        outputStream.use { it.write("""{"termsCode":"CUSTOM_SERVICE","isAgreement":true}""".toByteArray()) }
        assertEquals(200, responseCode)
    }

    private fun tabHomeController() = Robolectric.buildActivity(DortaLorNativeNavHomeScreenActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DortaLorNativeNavHomeScreenActivity::class.java)
            .putExtra("url", "${server.base}/m/mtn/dortalor?tab=main"))

    private val DortaLorNativeNavHomeScreenActivity.homeTabs
        get() = supportFragmentManager.findFragmentByTag("HOME_PAGER") as DortaLorHomeTabFragment

    /**
     * A member's tab home (the service terms agreed; logged in when [loginYn] is "Y") once its tabs and membership have
     * loaded, with the clock past the first 500 ms in which its debounced buttons take no click.
     */
    private fun memberTabHome(
        loginYn: String,
        controller: ActivityController<DortaLorNativeNavHomeScreenActivity> = tabHomeController(),
    ): DortaLorNativeNavHomeScreenActivity {
        (RuntimeEnvironment.getApplication() as APPlication).preference.putValue(PreferenceKey.PREFERENCE_LOGIN_YN, loginYn)
        agreeToTheServiceTerms()
        val activity = controller.setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { activity.homeTabs.binding.tabLayout.tabCount == 3 && activity.homeTabs.homeViewModel.isDortaLorMember() }
        return activity
    }

    @Test
    fun aMemberSwitchesTabsAndOnlyTheCalendarButtonOpensTheCalendar() {
        val app = RuntimeEnvironment.getApplication() as APPlication
        val controller = tabHomeController()
        val home = memberTabHome(loginYn = "Y", controller).homeTabs
        val tabs = home.binding.tabLayout
        assertEquals(listOf("Home", "Contents", "Solution"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        tabs.getTabAt(1)!!.select()
        waitFor { home.binding.viewPager.currentItem == 1 }
        // the tab's page loads (through the stack screen) with the tab bar's click parameters
        val page = home.adapter.findFragmentByPosition(1) as WebViewFragment
        val pageUrl = "${server.base}/m/mtn/dortalor?tab=contents&isNativeNavEnabled=true&t_click=GNB&t_page=Contents"
        waitFor { page.binding.webView.webViewInfoUtil.toString().contains(URLEncoder.encode(pageUrl, "UTF-8")) }

        // a pause and resume keeps the chosen tab, and the tabs are not added again
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, home.binding.viewPager.currentItem)
        assertEquals(3, tabs.tabCount)

        // the settings button's event opens the settings, not the calendar
        home.binding.footer.imgSetting.performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(DortaLorSettingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        home.binding.fabCalendar.performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(DortaLorCalendarActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLoginFromTheCalendarButtonClosesTheLoginPageAndGoesOnToTheCalendar() {
        val app = RuntimeEnvironment.getApplication()
        val activity = memberTabHome(loginYn = "N")
        val home = activity.homeTabs
        fun loginPage() = activity.supportFragmentManager.findFragmentByTag("COMMON_WEB_SCREEN") as app.webscreen.WebViewFragment?

        // logged out, the calendar button opens the login page; the page's login report closes it
        home.binding.fabCalendar.performClick()
        waitFor { shadowOf(loginPage()?.binding?.webView ?: return@waitFor false).lastLoadedUrl?.contains("/m/login/loginForm.do") == true }
        (shadowOf(loginPage()!!.binding.webView).getJavascriptInterface("App") as AppInterface).loginInfo("""{"custNo":"C7781"}""")
        waitFor { loginPage() == null }

        // the login page's own links (the login info, then the period tracker's page it goes back to) close it too,
        // and the tab home goes on as the result asks: the calendar opens
        home.binding.fabCalendar.performClick()
        waitFor { loginPage()?.view != null }
        val web = loginPage()!!.binding.webView
        web.openLink("exampleshopapp://loginInfo?loginId=rin&mbrNo=M7781")
        assertTrue(web.openLink("${server.base}/m/mtn/dortalor?tab=main&from=login"))
        waitFor { loginPage() == null && shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(DortaLorCalendarActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun scrollingFromThePageBeforeTheColouredTabToItTurnsTheAppBarFromOneColourToTheOther() {
        val home = memberTabHome(loginYn = "Y").homeTabs
        val before = 0xFF112233.toInt()
        val coloured = 0xFF445566.toInt()
        // the tab home's page listener with its coloured tab second (the server's tabs put it first)
        val listener = PagerColorSync.attachPageListener(home.binding.viewPager, PagerFragmentLocator(), home.homeViewModel, home.binding, listOf(before, coloured), 1)
        fun appBarColourAt(offset: Float): Int {
            listener.onPageScrolled(0, offset, 0)
            return (home.binding.appBar.background as ColorDrawable).color
        }
        assertEquals(before, appBarColourAt(0f))
        assertEquals(ColorUtils.setAlphaComponent(coloured, (255 * home.homeViewModel.spacingFactorFlow.value).toInt()), appBarColourAt(1f))
    }

    @Test
    fun aNonMemberSeesTheNewTabsTooltip() {
        val controller = tabHomeController().create().start()
        val home = controller.get().homeTabs
        // the tooltip is up for a few seconds, which Robolectric's looper may run through at once: what it shows is
        // seen as it is laid out
        var shown: String? = null
        val tooltip = LinearMessageBinding.bind(home.binding.subTabHeader.root)
        tooltip.root.viewTreeObserver.addOnGlobalLayoutListener { if (tooltip.root.isShown) shown = tooltip.message.text.toString() }
        controller.resume().visible()
        waitFor { shown != null }
        assertEquals("Join to see solutions", shown)
    }
}
