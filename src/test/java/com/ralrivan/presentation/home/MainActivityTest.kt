package com.ralrivan.presentation.home

import android.os.Looper
import app.url.ServerUrls
import com.ralrivan.presentation.webview.OYWebView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** App start: the splash, then the home page loads in the home web view. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        private var server: StandInServer? = null
        lateinit var base: String

        @BeforeClass @JvmStatic fun start() {
            server = StandInServer().also { base = it.start(0) }
            System.setProperty("ralrivan.server", base)
        }

        @AfterClass @JvmStatic fun stop() {
            System.clearProperty("ralrivan.server")
            server?.stop()
        }

        fun waitFor(done: () -> Boolean) {
            repeat(400) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(25)
            }
            throw AssertionError("timed out")
        }
    }

    @Test
    fun startShowsTheSplashThenLoadsTheHomePage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var splashShown = false
        waitFor {
            splashShown = splashShown || activity.supportFragmentManager.findFragmentByTag("introSplashFragment") != null
            splashShown && activity.webView?.let { shadowOf(it).lastLoadedUrl } != null
        }
        val webView: OYWebView = activity.webView!!
        assertEquals(ServerUrls.homeUrl(), shadowOf(webView).lastLoadedUrl)
    }
}
