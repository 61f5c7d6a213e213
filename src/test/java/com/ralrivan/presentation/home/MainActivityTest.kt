package com.ralrivan.presentation.home

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.jaldero.JaldeRoViewModel
import app.jaldero.TabBarFragment
import app.jaldero.tabsFlow
import app.url.ServerUrls
import com.ralrivan.presentation.webview.OYWebView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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

    private var controller: ActivityController<MainActivity>? = null

    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()

    /** The screen is closed after each test, so its view models' work ends with it. */
    @After fun close() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startShowsTheSplashThenLoadsTheHomePage() {
        val activity = launch()
        var splashShown = false
        waitFor {
            splashShown = splashShown || activity.supportFragmentManager.findFragmentByTag("introSplashFragment") != null
            splashShown && activity.webView?.let { shadowOf(it).lastLoadedUrl } != null
        }
        val webView: OYWebView = activity.webView!!
        assertEquals(ServerUrls.homeUrl(), shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun tabBarTapLoadsTheTabsLink() {
        val activity = launch()
        val tabBar = waitForTabBar(activity)
        val tabs = ViewModelProvider(activity)[JaldeRoViewModel::class.java].tabsFlow.value
        val bar = tabBar.requireView()
        val index = 1
        val x = bar.width * (2 * index + 1) / (2f * minOf(tabs.size, 6))
        val y = bar.height - 25 * bar.resources.displayMetrics.density
        tap(bar, x, y)
        val webView = activity.webView!!
        waitFor { shadowOf(webView).lastLoadedUrl == ServerUrls.baseUrl + tabs[index].url }
    }

    private fun waitForTabBar(activity: MainActivity): TabBarFragment {
        var found: TabBarFragment? = null
        waitFor {
            found = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<TabBarFragment>().firstOrNull()
            val tabs = ViewModelProvider(activity)[JaldeRoViewModel::class.java].tabsFlow.value
            tabs.size > 1 && (found?.view?.height ?: 0) > 0
        }
        return found!!
    }

    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
