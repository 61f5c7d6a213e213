/*
 * Checks PipActivity as started by its static startPip with a live page. The screen loads the page
 * in its overlay web view and reports state 1, and a close broadcast finishes it. A link tapped in
 * it makes a running MainActivity load the same path on the StandInServerRule base, then the live
 * screen finishes. openLive does the start and these checks for both tests.
 */
package com.ralrivan.presentation.live

import android.os.Looper
import android.webkit.WebView
import com.ralrivan.R
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.home.MainActivity
import com.ralrivan.waitFor
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The live broadcast screen: opened with its page, a link moves the main screen there, the close broadcast ends it. */
@RunWith(RobolectricTestRunner::class)
class PipActivityTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base
    private val app = RuntimeEnvironment.getApplication()

    private fun openLive(): PipActivity {
        // startPip must return true. The activity is then built from the intent it started.
        assertTrue(PipActivity.startPip(app, "$base/m/live/main.do"))
        val activity = Robolectric.buildActivity(PipActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // After setup the screen must report state 1.
        assertEquals(1, PipActivity.getState())
        assertEquals("$base/m/live/main.do", shadowOf(activity.findViewById<WebView>(R.id.overlayWebView)).lastLoadedUrl)
        return activity
    }

    @Test
    fun theCloseBroadcastEndsTheLive() {
        val activity = openLive()
        // The broadcast is handled on the main looper, which is idled before the check.
        PipActivity.sendCloseBroadcast(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLinkMovesTheMainScreenThereAndTheLiveEndsWithoutPictureInPicture() {
        // The main screen must be running and have loaded a page before the live screen starts, so
        // there is a screen to take the moved page.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = main.get()
        waitFor(600, Duration.ofMillis(100)) { home.webView?.let { shadowOf(it).lastLoadedUrl } != null }

        val activity = openLive()
        val webView = activity.findViewById<WebView>(R.id.overlayWebView)
        // true means the live screen kept the link instead of loading it. The link's host is
        // m.store.example, yet the main screen ends up loading the same path and query on base, as
        // the check below shows.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://m.store.example/m/goods/getGoodsDetail.do?goodsNo=A1"))
        // the page move reaches the main screen (a broadcast under the app's permission), which opens the page
        waitFor(600, Duration.ofMillis(100)) { shadowOf(home.webView!!).lastLoadedUrl == "$base/m/goods/getGoodsDetail.do?goodsNo=A1" }
        assertEquals("$base/m/goods/getGoodsDetail.do?goodsNo=A1", shadowOf(home.webView!!).lastLoadedUrl)
        // After handing the page on, the live screen finishes rather than going into
        // picture-in-picture.
        waitFor(600, Duration.ofMillis(100)) { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // Ends the main screen so it doesn't outlive the test.
        main.pause().stop().destroy()
    }

}
