package com.ralrivan.presentation.live

import android.os.Looper
import android.webkit.WebView
import com.ralrivan.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.StandInServer

/** The live broadcast screen: opened with its page, a link moves the main screen there, the close broadcast ends it. */
@RunWith(RobolectricTestRunner::class)
class PipActivityTest {
    private val server = StandInServer()
    private lateinit var base: String
    private val app = RuntimeEnvironment.getApplication()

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

    private fun openLive(): PipActivity {
        assertTrue(PipActivity.startPip(app, "$base/m/live/main.do"))
        val activity = Robolectric.buildActivity(PipActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(1, PipActivity.getState())
        assertEquals("$base/m/live/main.do", shadowOf(activity.findViewById<WebView>(R.id.overlayWebView)).lastLoadedUrl)
        return activity
    }

    @Test
    fun theCloseBroadcastEndsTheLive() {
        val activity = openLive()
        PipActivity.sendCloseBroadcast(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLinkMovesTheMainScreenThereAndTheLiveEndsWithoutPictureInPicture() {
        val activity = openLive()
        val webView = activity.findViewById<WebView>(R.id.overlayWebView)
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://m.store.example/m/goods/getGoodsDetail.do?goodsNo=A1"))
        val move = shadowOf(app).broadcastIntents.single { it.action == "BR_MAIN" }
        assertEquals("/m/goods/getGoodsDetail.do?goodsNo=A1", move.getStringExtra("BR_MAIN_EXTRA_MOVE_PAGE"))
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue(activity.isFinishing)
    }
}
