package com.ralrivan.presentation.commonstack

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ralrivan.R
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import com.ralrivan.presentation.webview.OYWebView
import com.ralrivan.runScreenLink
import commonscreen.CommonScreenInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** The common screen link (`olivescreen://common?type=…&url=…`) opens the common stack screen with its page; the page's back and close. */
@RunWith(RobolectricTestRunner::class)
class CommonScreenActivityTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base

    private fun <T> Task<T>.await(): T {
        waitFor { isComplete }
        return result
    }

    @Test
    fun commonLinkOpensTheScreenWithItsPageAndThePageGoesBackAndCloses() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("useGiftRouter" to true)).await()
        val page = "$base/m/mtn/gift/main"
        // opened from a screen (the screen's start takes the caller's task)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        runScreenLink("olivescreen://common?type=gift&url=${URLEncoder.encode(page, "UTF-8")}", caller)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(CommonScreenActivity::class.java.name, intent.component!!.className)
        assertEquals(page, intent.getStringExtra("url"))
        assertTrue(intent.getBooleanExtra("tabBarVisible", false))

        val activity = Robolectric.buildActivity(CommonScreenActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<OYWebView>(R.id.webView)!!
        // the page opens through the stack screen: the session is posted there with the page to go on to
        val posted = "$base/m/app/v2/stack-screen.do?baseUrl=${URLEncoder.encode(page, "UTF-8")}"
        waitFor { webView.webViewInfoUtil.toString().contains(posted) }

        val bridge = shadowOf(webView).getJavascriptInterface("App") as CommonScreenInterface
        // back with a page behind goes back in the web view; the screen stays
        shadowOf(webView).setCanGoBack(true)
        bridge.backPressedScreen()
        waitFor { shadowOf(webView).goBackInvocations == 1 }
        assertFalse(activity.isFinishing)
        // the page's close ends the screen
        bridge.finishCommonScreen()
        waitFor { activity.isFinishing }
    }
}
