/*
 * Opens each period-tracker web screen the way its link does, by calling the screen's static
 * launch with the application context. It then takes the intent that was started, builds the
 * activity, and waits until the web view's info shows the stack-screen URL carrying the page.
 * Tests then call the page's bridge, registered as "dortalor", and check the native reaction: a
 * date picker sheet that hands its date back to the page, or the screen finishing. The server is a
 * @ClassRule shared by all tests.
 */
package com.ralrivan.presentation.dortalor

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.widget.TextView
import app.news.NewsWebInterface
import com.ralrivan.R
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.dortalor.history.DortaLorHistoryScreenActivity
import com.ralrivan.presentation.dortalor.intro.DortaLorIntroScreenActivity
import com.ralrivan.presentation.dortalor.join.DortaLorJoinScreenActivity
import com.ralrivan.presentation.dortalor.join.bottomsheet.DortaLorJoinDatePickerDialogFragment
import com.ralrivan.presentation.dortalor.news.DortaLorNewsScreenActivity
import com.ralrivan.presentation.dortalor.shorts.DortaLorShortsScreenActivity
import com.ralrivan.presentation.dortalor.solution.DortaLorSolutionScreenActivity
import com.ralrivan.presentation.webview.OYWebView
import java.net.URLEncoder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wcarebase.ShortsDortaLorBridge
import webpage.WCareBridgeImpl

/** The period tracker's web screens open from their links' calls and load their page from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DortaLorWebScreensTest {
    companion object {
        @ClassRule @JvmField val server = StandInServerRule()
    }

    /** Calls the screen's launch as its link does, starts what it started and waits for the page (posted through the stack screen). */
    private fun <A : Activity> open(screen: Class<A>, path: String, launch: (Context, String) -> Unit): Pair<A, OYWebView> {
        // launch starts the screen from the application context, so the started intent is read
        // from the application's shadow below.
        val app = RuntimeEnvironment.getApplication()
        val page = server.base + path
        launch(app, page)
        val intent = shadowOf(app).nextStartedActivity
        // Fails early if the link's launch targets a different screen class.
        assertEquals(screen.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        val webView = activity.findViewById<OYWebView>(R.id.webView)!!
        // The page goes URL-encoded into baseUrl, so its ':' and '/' characters become %3A and
        // %2F.
        val posted = "${server.base}/m/app/v2/stack-screen.do?baseUrl=${URLEncoder.encode(page, "UTF-8")}"
        // Polls with DortaLorServer's own fixed count and step, letting the app's request to the
        // server complete.
        DortaLorServer.waitFor { webView.webViewInfoUtil.toString().contains(posted) }
        return activity to webView
    }

    @Test
    fun introOpensWithItsPage() {
        open(DortaLorIntroScreenActivity::class.java, "/m/mtn/dortalor/intro") { c, u -> DortaLorIntroScreenActivity.launch(c, u, null) }
    }

    @Test
    fun joinPagesDateGoesThroughThePickerSheetAndBackToThePage() {
        val (activity, webView) = open(DortaLorJoinScreenActivity::class.java, "/m/mtn/dortalor/join") { c, u -> DortaLorJoinScreenActivity.launch(c, u, null) }
        (shadowOf(webView).getJavascriptInterface("dortalor") as WCareBridgeImpl).emitRecentPeriodDate("""{"date":"2024-05-03"}""")
        // The sheet is a child fragment, so the lookup flattens every fragment's child manager. It
        // is a lambda so that each poll reads the current list.
        val fragments = { activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments } }
        DortaLorServer.waitFor { fragments().any { it is DortaLorJoinDatePickerDialogFragment } }
        val sheet = fragments().first { it is DortaLorJoinDatePickerDialogFragment }
        // the sheet sets its wheels on its next pass; its buttons take a click half a second after the last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The confirm button is clicked only after the idle above, so the sheet's click delay has
        // passed.
        sheet.requireView().findViewById<TextView>(R.id.textConfirm)!!.performClick()
        // The page must receive exactly this call, carrying the date that was sent in through
        // emitRecentPeriodDate.
        DortaLorServer.waitFor { shadowOf(webView).lastEvaluatedJavascript == "selectLatestPeriodDate('2024-05-03')" }
    }

    @Test
    fun newsOpensWithItsPageAndThePageClosesIt() {
        val (activity, webView) = open(DortaLorNewsScreenActivity::class.java, "/m/mtn/dortalor/news") { c, u -> DortaLorNewsScreenActivity.launch(c, u, null) }
        (shadowOf(webView).getJavascriptInterface("dortalor") as NewsWebInterface).finishDortaLorNewsScreen()
        // The page's close call must finish its screen.
        DortaLorServer.waitFor { activity.isFinishing }
    }

    @Test
    fun shortsOpensFullScreenWithItsPageAndThePageClosesIt() {
        val (activity, webView) = open(DortaLorShortsScreenActivity::class.java, "/m/mtn/dortalor/shorts") { c, u -> DortaLorShortsScreenActivity.launch(c, u, null) }
        (shadowOf(webView).getJavascriptInterface("dortalor") as ShortsDortaLorBridge).finishDortaLorShortsScreen()
        DortaLorServer.waitFor { activity.isFinishing }
    }

    @Test
    fun solutionOpensWithItsPage() {
        open(DortaLorSolutionScreenActivity::class.java, "/m/mtn/dortalor/solution") { c, u -> DortaLorSolutionScreenActivity.launch(c, u, null) }
    }

    @Test
    fun historyOpensWithItsPageAndANewerOneClosesIt() {
        val (first, _) = open(DortaLorHistoryScreenActivity::class.java, "/m/mtn/dortalor/history") { c, u -> DortaLorHistoryScreenActivity.launch(c, u, null) }
        // A second launch of the history screen, this time with a month parameter.
        open(DortaLorHistoryScreenActivity::class.java, "/m/mtn/dortalor/history?month=2") { c, u -> DortaLorHistoryScreenActivity.launch(c, u, null) }
        // This is checked right after the second open returns, so opening the newer history screen
        // has already finished the first.
        assertTrue(first.isFinishing)
    }
}
