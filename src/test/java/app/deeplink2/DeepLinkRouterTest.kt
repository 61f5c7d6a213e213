package app.deeplink2

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.remoteconfig.setTestRemoteConfig
import com.ralrivan.APPlication
import com.ralrivan.presentation.home.MainActivity
import com.ralrivan.presentation.norderia.NorderiaDetailActivity
import com.ralrivan.presentation.setting.SettingScreenActivity
import com.ralrivan.presentation.web.WebScreenActivity
import java.net.URLEncoder
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import com.ralrivan.feature.telrilor.presentation.TelriLorListActivity
import org.junit.Assert.assertTrue
import com.ralrivan.StandInServerRule
import com.ralrivan.openLink
import com.ralrivan.waitFor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Links to the app's screens: a screen link sent to the launcher, links in the home page, the home link back to the
 * launcher from a web screen, and a plan shop's link to another plan shop.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkRouterTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base
    private var launcher: ActivityController<MainActivity>? = null

    /** The plan shop's route and switch, set before the router (an object, made once a test JVM) first reads them. */
    @Before
    fun routes() = setTestRemoteConfig(mapOf("useNorderiaRouter" to "true", "useTelriLorNative" to "true", "useSearchRouter" to "false",
        "stackScreenApiV2" to """{"routeList":[
        {"entryPath":"/m/mtn/norderia/detail/[0-9]+","stackLink":[{"scheme":"olivescreen://norderia?"}]},
        {"entryPath":"/m/mypage/settings/[a-z]+","stackLink":[{"scheme":"olivescreen://setting?"}]},
        {"entryPath":"/m/event/promo","stackLink":[{"scheme":"olivescreen://setting?","paramKey":"mode","paramValue":"full"}]}]}"""))

    @After
    fun stop() {
        launcher?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The launcher with its home page loaded. */
    private fun home(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { launcher = it }.get()
        waitFor { activity.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        return activity
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    private fun assertOpensSettings(from: MainActivity, page: String) {
        var opened: Intent? = null
        waitFor {
            opened = generateSequence { shadowOf(from).nextStartedActivity }
                .firstOrNull { it.component?.className == SettingScreenActivity::class.java.name }
            opened != null
        }
        assertEquals(page, opened!!.getStringExtra("url"))
    }

    @Test
    fun aScreenLinkSentToTheLauncherOpensItsScreen() {
        val activity = home()
        val page = "$base/m/mtn/setting/push"
        launcher!!.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("olivescreen://setting?url=" + enc(page))))
        assertOpensSettings(activity, page)
    }

    @Test
    fun homePageLinksGoWhereTheRoutesAndSwitchesSendThem() {
        val activity = home()
        val web = activity.webView!!
        // a route's page opens the route's screen with that page, by path and by the route's parameter
        for (page in listOf("$base/m/mypage/settings/notice", "$base/m/event/promo?mode=full")) {
            assertTrue(page, web.openLink(page))
            assertOpensSettings(activity, page)
        }
        // a path (or parameter) no route names stays in place
        assertFalse(web.openLink("$base/m/event/promo?mode=lite"))
        assertNull(shadowOf(activity).nextStartedActivity)
        // a screen link whose switch is off loads its page here
        val search = "$base/search/result?query=serum"
        assertTrue(web.openLink("olivescreen://search?url=" + enc(search)))
        assertEquals(search, shadowOf(web).lastLoadedUrl)
        assertNull(shadowOf(activity).nextStartedActivity)
        // the inbox link opens the inbox
        val inbox = "$base/m/mtn?t_page=mypage"
        assertTrue(web.openLink("olivescreen://telrilor?url=" + enc(inbox)))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(TelriLorListActivity::class.java.name, opened.component!!.className)
        assertEquals(inbox, opened.getStringExtra("url"))
    }

    @Test
    fun homeLinksBringBackTheLauncherWithTheirPage() {
        val activity = home()
        // a link to the home page, from the home page, loads it there and leaves the launcher open
        val homeLink = "$base/m/mtn?menu=home&utm_source=banner7"
        assertTrue(activity.webView!!.openLink(homeLink))
        waitFor { shadowOf(activity.webView!!).lastLoadedUrl == homeLink }
        assertFalse(activity.isFinishing)
        val screen = Robolectric.buildActivity(WebScreenActivity::class.java,
            Intent(activity, WebScreenActivity::class.java).putExtra("url", "$base/m/mtn/first")).setup().get()
        val page = "$base/m/mtn/event/3"
        assertTrue(screen.webView4.openLink("exampleshopapp://movePage?url=" + enc("olivescreen://home?url=" + enc(page))))
        val back = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        waitFor { shadowOf(activity.webView!!).lastLoadedUrl == page }
        // the home link from a screen over the launcher closes that screen and the launcher loads its page
        assertTrue(screen.webView4.openLink(homeLink))
        waitFor { shadowOf(activity.webView!!).lastLoadedUrl == homeLink }
        assertTrue(screen.isFinishing)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aPlanShopsLinkToAnotherPlanShopOpensItsOwnScreen() {
        val shop = Robolectric.buildActivity(NorderiaDetailActivity::class.java, Intent(APPlication.getInstance(),
            NorderiaDetailActivity::class.java).putExtra("url", "$base/m/mtn/norderia/detail/7")).setup().get()
        // the same plan shop (another tab of it) loads in place
        assertFalse(shop.webView4.openLink("$base/m/mtn/norderia/detail/7?tab=2"))
        val other = "$base/m/mtn/norderia/detail/8"
        assertTrue(shop.webView4.openLink(other))
        val opened = shadowOf(shop).nextStartedActivity
        assertEquals(NorderiaDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(other, opened.getStringExtra("url"))
    }
}
