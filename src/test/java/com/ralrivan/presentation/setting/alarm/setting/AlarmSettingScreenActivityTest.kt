/*
 * Drives the alarm settings screen against the server rule's page. It checks that the page URL is
 * loaded first, and that a stop and restart leaves both permission-state scripts in the web view's
 * record. It then checks that the page's App interface finishes the activity. Each stage idles the
 * main looper before its assertions so that posted work has run.
 */
package com.ralrivan.presentation.setting.alarm.setting

import alarm.AlarmSettingInterface
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.ralrivan.R
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.webview.OYWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The notification settings page: it loads, gets the permission states again on return, and its page closes it. */
@RunWith(RobolectricTestRunner::class)
class AlarmSettingScreenActivityTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base


    /**
     * Idles the main looper five times with 20 ms sleeps in between, about 100 ms in all. Work
     * that other threads post back between idles therefore also runs.
     */
    private fun idle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun loadsThePageSendsPermissionStatesOnReturnAndClosesFromThePage() {
        val page = "$base/m/mtn/setting/push"
        val intent = Intent(RuntimeEnvironment.getApplication(), AlarmSettingScreenActivity::class.java).putExtra("url", page)
        val controller = Robolectric.buildActivity(AlarmSettingScreenActivity::class.java, intent).setup()
        val activity = controller.get()
        val webView = activity.findViewById<WebView>(R.id.webView)!!
        idle()
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        // Takes the activity back through pause, stop, restart, start and resume, the lifecycle
        // path of returning to the screen.
        controller.pause().stop().restart().start().resume()
        idle()
        // the web view's record of the scripts it ran
        val scripts = (webView as OYWebView).webViewInfoUtil.toString()
        // Location is expected as 'false', since nothing in this test grants it. The alarm state
        // is matched only up to its opening quote, so either value passes.
        assertTrue(scripts, scripts.contains("setLocationPermissionState('false')") && scripts.contains("setAlarmPermissionState('"))

        (shadowOf(webView).getJavascriptInterface("App") as AlarmSettingInterface).finishAlarmSettingScreen()
        idle()
        assertTrue(activity.isFinishing)
    }
}
