/*
 * Checks four screen links, each carrying an encoded page URL. Each link must start its matching
 * activity with that page as the "url" extra, and the started screen must then post to the stack
 * screen with the page as baseUrl. The test first sets Remote Config defaults that turn the four
 * routes on and waits for that task. It then runs opensAndLoads once per link. Each call consumes
 * the next activity started on the application shadow, so the links are checked one at a time, in
 * order.
 */
package com.ralrivan.presentation.search

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.webview.OYWebView
import com.ralrivan.presentation.live.shortform.LiveShortFormScreenActivity
import com.ralrivan.presentation.norderia.NorderiaDetailActivity
import com.ralrivan.presentation.shutter.shortform.ShutterShortFormDetailScreenActivity
import com.ralrivan.waitFor
import com.ralrivan.runScreenLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** Screen links (`olivescreen://<screen>?url=…`) open the web screens behind a Remote Config switch, and each loads its page. */
@RunWith(RobolectricTestRunner::class)
class ScreenLinkScreensTest {
    /**
     * base is taken from the rule when the test instance is built, so every page URL below points
     * at that server.
     */
    @get:Rule val server = StandInServerRule()
    private val base = server.base


    /**
     * Polls isComplete through waitFor before reading result, because reading it before the task
     * completes throws IllegalStateException.
     */
    private fun <T> Task<T>.await(): T {
        waitFor { isComplete }
        return result
    }

    /**
     * Runs the link and checks that the activity it started is the expected screen with the page
     * as its extra. It then builds that activity from the same intent, so the screen sees exactly
     * what the link produced.
     */
    private fun <A : Activity> opensAndLoads(link: String, screen: Class<A>, page: String) {
        val app = RuntimeEnvironment.getApplication() as APPlication
        runScreenLink(link)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        assertEquals(page, intent.getStringExtra("url"))

        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        // the page opens through the stack screen: the session is posted there with the page to go on to
        val webView = activity.findViewById<OYWebView>(R.id.webView)!!
        // URLEncoder escapes the page in full, so a page ending in /m/mtn/search/result?query=lip
        // appears as %2Fm%2Fmtn%2Fsearch%2Fresult%3Fquery%3Dlip after baseUrl=. Matching uses
        // contains, so other entries in the record don't matter.
        val posted = "$base/m/app/v2/stack-screen.do?baseUrl=${URLEncoder.encode(page, "UTF-8")}"
        waitFor { webView.webViewInfoUtil.toString().contains(posted) }
        // The check is repeated after the wait so that, if the wait ends without a match, the
        // assertion fails with the whole record as its message.
        assertTrue(webView.webViewInfoUtil.toString(), webView.webViewInfoUtil.toString().contains(posted))
    }

    @Test
    fun searchPlanShopAndShortFormLinksOpenTheirScreensAndLoadThePage() {
        // the routes' switches (read when the app first asks for them)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            mapOf("useSearchRouter" to true, "useNorderiaRouter" to true, "useLiveShortFormRouter" to true, "useShutterShortFormDetailRouter" to true),
        ).await()
        val search = "$base/m/mtn/search/result?query=lip"
        opensAndLoads("olivescreen://search?url=${URLEncoder.encode(search, "UTF-8")}", SearchScreenActivity::class.java, search)
        val planShop = "$base/m/mtn/planshop/detail/7"
        // The extra bsreload parameter must not change what reaches the screen: the expected url
        // extra is still the bare decoded page.
        opensAndLoads("olivescreen://norderia?bsreload=TRUE&url=${URLEncoder.encode(planShop, "UTF-8")}", NorderiaDetailActivity::class.java, planShop)
        val live = "$base/m/mtn/live/shortform/3"
        opensAndLoads("olivescreen://live?type=shortform&url=${URLEncoder.encode(live, "UTF-8")}", LiveShortFormScreenActivity::class.java, live)
        val video = "$base/m/mtn/shutter/post/abc/video"
        opensAndLoads("olivescreen://shutter?type=shortform&url=${URLEncoder.encode(video, "UTF-8")}", ShutterShortFormDetailScreenActivity::class.java, video)
    }
}
