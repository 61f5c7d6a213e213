/*
 * Sets up the launcher through Robolectric and waits in its init until the main fragment's web
 * view has loaded some URL. bridge() then fetches a JavaScript interface registered on that view
 * by name, and close() must run after each test to tear the activity down and drain the main
 * looper.
 */
package app.common

import android.os.Looper
import app.viewmodel2.MainFragment
import com.ralrivan.presentation.home.MainActivity
import com.ralrivan.presentation.webview.OYWebView
import com.ralrivan.waitFor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The launcher with its home page loaded (the test's StandInServerRule at [base]), for tests of what the page asks. */
class HomePage(val base: String) {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    /**
     * Gives null until exactly one MainFragment is attached, and also when there are several.
     */
    private fun mainFragment() = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().singleOrNull()
    val webView: OYWebView

    init {
        waitFor { mainFragment()?.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        webView = mainFragment()!!.webView!!
    }

    inline fun <reified T> bridge(name: String): T = shadowOf(webView).getJavascriptInterface(name) as T

    fun close() {
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
