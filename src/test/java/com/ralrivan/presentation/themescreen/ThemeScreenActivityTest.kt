package com.ralrivan.presentation.themescreen

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.remoteconfig.setTestRemoteConfig
import app.theme.ThemeJsBridge
import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.webview.OYWebView
import com.ralrivan.waitFor
import com.ralrivan.runScreenLink
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder
import java.time.Duration

/** The theme screen link opens the theme page with its themed header; the page's cart count shows, the header's back closes it. */
@RunWith(RobolectricTestRunner::class)
class ThemeScreenActivityTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base

    @Test
    fun themeLinkOpensTheThemePageShowsTheCartCountAndTheHeaderBackCloses() {
        setTestRemoteConfig(mapOf("useThemeRouter" to "true"))
        val app = RuntimeEnvironment.getApplication() as APPlication
        val page = "$base/m/mtn/health"
        runScreenLink("olivescreen://theme?url=${URLEncoder.encode(page, "UTF-8")}")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ThemeScreenActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ThemeScreenActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<OYWebView>(R.id.webView)!!
        // the page opens through the stack screen: the session is posted there with the page to go on to
        val posted = "$base/m/app/v2/stack-screen.do?baseUrl=${URLEncoder.encode(page, "UTF-8")}"
        waitFor { webView.webViewInfoUtil.toString().contains(posted) }
        // Robolectric's web view fetches nothing: its client hears of the page's start as from the engine
        webView.webViewClient.onPageStarted(webView, page, null)

        // the health theme's header (the app's theme list names the page), its cart badge from the page's "ui" bridge
        val back = activity.findViewById<ImageView>(R.id.backButton)!!
        waitFor { back.hasOnClickListeners() }
        (shadowOf(webView).getJavascriptInterface("ui") as ThemeJsBridge).applyCartCount("%7B%22cartCount%22%3A7%7D")
        val badge = activity.findViewById<TextView>(R.id.titleText)!!
        waitFor { badge.text.toString() == "7" }
        assertEquals(View.VISIBLE, badge.visibility)

        // the header buttons take a click half a second after the clock starts (debounced)
        waitFor(step = Duration.ofSeconds(1)) { true }
        back.performClick()
        waitFor { activity.isFinishing }
    }
}
