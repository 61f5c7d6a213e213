package com.ralrivan.presentation.dratarex

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.url.ServerUrls
import app.webbridge2.ThemeTabBridge
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.home.MainActivity
import com.ralrivan.waitFor
import galtebex.ThemeScreenUISpec
import java.net.URLEncoder
import java.time.Duration
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home page opens the theme drawer; the theme picked there opens its page in the home web view. */
@RunWith(RobolectricTestRunner::class)
class DrataRexActivityTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base

    @Before
    fun printUncaught() {
        // Firebase Sessions' first message throws on a Firebase thread under Robolectric; Crashlytics'
        // handler would end the process (as in the inbox's test).
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
    }

    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    /** The drawer's rows, one a theme (its logo's and its description's words), in the drawer's order. */
    private fun themeRows(activity: Activity, themes: List<ThemeScreenUISpec>) = composeRoot(activity.window.decorView)!!.semanticsOwner
        .getAllSemanticsNodes(mergingEnabled = true)
        .filter { node -> node.description() in themes.map { "${it.logoAccessibility}, ${it.description}" } }

    private fun SemanticsNode.description() = config.getOrElseNullable(SemanticsProperties.ContentDescription) { null }?.joinToString().orEmpty()

    @Test
    fun thePageOpensTheDrawerAndAPickedThemeOpensItsPage() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(step = Duration.ofMillis(25)) { home.webView?.let { shadowOf(it).lastLoadedUrl } == ServerUrls.homeUrl() }
        val webView = home.webView!!

        // the page asks for the drawer (its bridge "ui"): the drawer opens with the server's themes
        val bridge = shadowOf(webView).getJavascriptInterface("ui") as ThemeTabBridge
        var request: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor(step = Duration.ofMillis(25)) {
            bridge.openDrataRex(URLEncoder.encode("""{"selectedThemeID":"ralrivan"}""", "UTF-8"))
            request = shadowOf(home).nextStartedActivityForResult
            request != null
        }
        assertEquals(DrataRexActivity::class.java.name, request!!.intent.component!!.className)
        val drawer = Robolectric.buildActivity(DrataRexActivity::class.java, request!!.intent).setup().get()
        val themes = request!!.intent.getParcelableArrayListExtra(DrataRexActivity.EXTRA_THEME_LIST, ThemeScreenUISpec::class.java)!!
        waitFor(step = Duration.ofMillis(25)) { themeRows(drawer, themes).size > 1 }

        // a tap closes the drawer with the theme; back home, its page loads in the web view
        val row = themeRows(drawer, themes)[1]
        row.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor(step = Duration.ofMillis(25)) { drawer.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(drawer).resultCode)
        val picked = DrataRexActivity.getSelectedItem(shadowOf(drawer).resultIntent)!!
        assertEquals(row.description(), "${picked.logoAccessibility}, ${picked.description}")
        shadowOf(home).receiveResult(request!!.intent, Activity.RESULT_OK, shadowOf(drawer).resultIntent)
        waitFor(step = Duration.ofMillis(25)) { shadowOf(webView).lastLoadedUrl == base + picked.url }
    }
}
