package app.emergency.notice

import android.widget.TextView
import app.common.HomePage
import com.ralrivan.R
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.webview.OYWebView
import com.ralrivan.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The emergency notice shows its page over the app, can't be dismissed, and its title closes the app's screens. */
@RunWith(RobolectricTestRunner::class)
class EmergencyNoticeDialogTest {
    @get:Rule val server = StandInServerRule()
    private val home = HomePage(server.base)

    @After fun close() = home.close()

    @Test
    fun theNoticePageShowsAndItsTitleClosesTheApp() {
        val notice = EmergencyNoticeDialog.newInstance(server.base + "/m/notice/emergency")
        notice.show(home.activity.supportFragmentManager, "ServiceUnavailable")
        waitFor { notice.dialog?.isShowing == true }
        // The web view lives in the dialog's own window, so the lookup starts from that window's
        // decor view rather than from the host activity.
        val window = notice.dialog!!.window!!.decorView
        assertEquals(server.base + "/m/notice/emergency", shadowOf(window.findViewById<OYWebView>(R.id.webView)!!).lastLoadedUrl)
        assertTrue(!notice.isCancelable)

        window.findViewById<TextView>(R.id.loadingText)!!.performClick()
        waitFor { home.activity.isFinishing }
    }
}
