/*
 * Feeds page-finished events for chosen paths straight to the home web view's client and waits for
 * the window to follow. Full screen is read from FLAG_LAYOUT_NO_LIMITS in the window flags and the
 * bar style from the insets controller's light status bar setting, so each path is checked for
 * both at once.
 */
package statusbar

import android.view.WindowManager
import androidx.core.view.WindowInsetsControllerCompat
import app.common.HomePage
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home's status bar follows the page: full screen for the app config's URLs, light or dark by the page's theme. */
@RunWith(RobolectricTestRunner::class)
class StatusBarControllerTest {
    @get:Rule val server = StandInServerRule()
    private val home = HomePage(server.base)

    @After fun close() = home.close()

    private val window get() = home.activity.window
    private val lightBars get() = WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars
    /**
     * The infix and binds tighter than !=, so the flags are masked first and then compared with
     * zero.
     */
    private val fullScreen get() = window.attributes.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS != 0

    private fun pageFinished(path: String) = shadowOf(home.webView).webViewClient.onPageFinished(home.webView, home.base + path)

    @Test
    fun fullScreenAndBarColoursFollowThePage() {
        // Health goes full screen without light bars, the home menu returns to normal with light
        // bars, and luxeedit is normal without them.
        pageFinished("/m/mtn/health")
        waitFor { fullScreen && !lightBars }
        pageFinished("/m/mtn?menu=home")
        waitFor { !fullScreen && lightBars }
        pageFinished("/m/mtn/luxeedit")
        waitFor { !fullScreen && !lightBars }
    }
}
