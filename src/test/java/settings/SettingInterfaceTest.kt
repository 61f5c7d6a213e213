/*
 * Opens SettingScreenActivity over the home page with the settings URL, finds its web view by
 * walking the view tree, and calls the App interface registered on that web view. The test checks
 * that a settings script is evaluated on the home web view, and that the granted location
 * permission is reported to the settings page's own web view; the settings activity is torn down
 * at the end.
 */
package settings

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.common.HomePage
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.setting.SettingScreenActivity
import com.ralrivan.presentation.webview.OYWebView
import com.ralrivan.waitFor
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings page's bridge: its script runs on the screen below it (the activity stack), and it hears the location permission. */
@RunWith(RobolectricTestRunner::class)
class SettingInterfaceTest {
    @get:Rule val server = StandInServerRule()
    private val home = HomePage(server.base)

    @After fun close() = home.close()

    /**
     * Depth first: the view itself if it is an OYWebView, else the first match among a group's
     * children in order; null for any other leaf.
     */
    private fun View.webView(): OYWebView? =
        this as? OYWebView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    @Test
    fun theSettingsScriptRunsOnTheHomePageAndTheLocationPermissionIsAnswered() {
        shadowOf(home.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val settings = Robolectric.buildActivity(
            SettingScreenActivity::class.java,
            Intent(home.activity, SettingScreenActivity::class.java).putExtra("url", home.base + "/m/mtn/setting"),
        ).setup()
        val page = settings.get().window.decorView.webView()!!
        val app = shadowOf(page).getJavascriptInterface("App") as SettingInterface

        // The value of script is evaluated on the home web view with a javascript: prefix.
        app.callSettingScript("""{"script":"setPushAgree('Y')"}""")
        waitFor { shadowOf(home.webView).lastEvaluatedJavascript == "javascript:setPushAgree('Y')" }

        app.getLocationTurnOn()
        // The permission state goes to the settings web view as the string 'true', without that
        // prefix.
        waitFor { shadowOf(page).lastEvaluatedJavascript == "setLocationPermissionState('true')" }
        settings.pause().stop().destroy()
    }
}
