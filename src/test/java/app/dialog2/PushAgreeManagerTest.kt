package app.dialog2

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.injection.DependencyProvider
import app.prefs.PreferenceKey
import app.webbridge2.AppInterface
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.ralrivan.R
import com.ralrivan.presentation.web.WebScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The page's marketing-push prompt (App.showMarketingPopupIfFirstLaunch) on a web screen. */
@RunWith(RobolectricTestRunner::class)
class PushAgreeManagerTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base

    /**
     * The activity is built and resumed while the test instance is constructed, and it loads the
     * benefit page from the server's base.
     */
    private val screen = Robolectric.buildActivity(WebScreenActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), WebScreenActivity::class.java).putExtra("url", "$base/m/mtn/benefit")).setup().get()

    private fun dialogs() = screen.supportFragmentManager.fragments.filterIsInstance<CommonDialog>()

    private fun CommonDialog.text(id: Int) = requireView().findViewById<TextView>(id)!!.text.toString()

    @Test
    fun onTheFirstLaunchTheConsentIsSentTheServersNoticeShownAndThePromptNotShownAgain() {
        val page = shadowOf(screen.webView4).getJavascriptInterface("App") as AppInterface
        page.showMarketingPopupIfFirstLaunch()
        waitFor { dialogs().size == 1 }
        val prompt = dialogs().single()
        assertEquals("알림 수신 설정", prompt.text(R.id.dialog_title))
        prompt.requireView().findViewById<TextView>(R.id.btn_confirm)!!.performClick()

        waitFor { dialogs().singleOrNull()?.text(R.id.dialog_title) == "혜택 알림 받기" }
        val notice = dialogs().single()
        // The contents are also the assertion message, so a failure shows the text that was
        // received.
        assertTrue(notice.text(R.id.dialog_contents), notice.text(R.id.dialog_contents).startsWith("Push notifications on"))
        // Reads the stored agreements back from the server to prove the consent was sent with
        // isAgreement true.
        assertTrue(java.net.URL("$base/m/push/api/v1/member/pushes/agreements?linkType=all").readText().contains("\"isAgreement\":true"))
        notice.requireView().findViewById<TextView>(R.id.btn_confirm)!!.performClick()
        waitFor { dialogs().isEmpty() }

        // not the first launch any more
        val prefs = EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), DependencyProvider::class.java).preferenceRepository
        // fetchFlow defaults to true, so this waits until the flag has actually been written as
        // false.
        waitFor { runBlocking { !prefs.fetchFlow(PreferenceKey.PREFERENCE_LAUNCH_FIRSTTIME, true).first() } }
        page.showMarketingPopupIfFirstLaunch()
        // An absence can't be waited for, so the looper runs for about 500 ms (20 × 25 ms) before
        // the test checks that no dialog appeared.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        assertEquals(0, dialogs().size)
    }
}
