package app.deeplink2

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.ralrivan.presentation.home.MainActivity
import com.ralrivan.presentation.setting.SettingScreenActivity
import com.ralrivan.presentation.web.WebScreenActivity
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Links to the app's screens: a screen link sent to the launcher, and the home link back to the launcher from a web screen. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkRouterTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base
    private lateinit var launcher: ActivityController<MainActivity>

    @After
    fun stop() {
        launcher.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The launcher with its home page loaded. */
    private fun home(): MainActivity {
        launcher = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = launcher.get()
        waitFor { activity.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        return activity
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    /** The page's link, as the WebView engine hands it to the page client. */
    private fun WebView.open(url: String): Boolean = shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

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
        launcher.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("olivescreen://setting?url=" + enc(page))))
        assertOpensSettings(activity, page)
    }

    @Test
    fun theHomeLinkOfAnAppSchemeBringsBackTheLauncherWithItsPage() {
        val activity = home()
        val screen = Robolectric.buildActivity(WebScreenActivity::class.java,
            Intent(activity, WebScreenActivity::class.java).putExtra("url", "$base/m/mtn/first")).setup().get()
        val page = "$base/m/mtn/event/3"
        assertTrue(screen.webView4.open("exampleshopapp://movePage?url=" + enc("olivescreen://home?url=" + enc(page))))
        val back = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        waitFor { shadowOf(activity.webView!!).lastLoadedUrl == page }
    }
}
