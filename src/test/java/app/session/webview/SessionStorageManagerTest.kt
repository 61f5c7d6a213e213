package app.session.webview

import android.content.Intent
import java.time.Duration
import com.ralrivan.presentation.web.WebScreenActivity
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A page's sessionStorage goes with the user from one web screen to the next. */
@RunWith(RobolectricTestRunner::class)
class SessionStorageManagerTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base

    private fun screen(path: String) = Robolectric.buildActivity(WebScreenActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), WebScreenActivity::class.java).putExtra("url", base + path)).setup()

    @Test
    fun theStorageOfTheScreenLeftIsSetIntoTheScreenComingBack() {
        val first = screen("/m/mtn/first")
        val firstView = shadowOf(first.get().webView4)
        // the first screen is left for a second one: its page is asked for its storage (it has none yet)
        first.pause()
        waitFor { firstView.lastEvaluatedJavascript == "window.sessionStorageBridge.get()" }
        firstView.lastEvaluatedJavascriptCallback.onReceiveValue("null")

        val second = screen("/m/mtn/second")
        val secondView = shadowOf(second.get().webView4)
        second.pause()
        waitFor { secondView.lastEvaluatedJavascript == "window.sessionStorageBridge.get()" }
        secondView.lastEvaluatedJavascriptCallback.onReceiveValue("""{"cartCount":"2"}""")
        second.stop().destroy()

        // back on the first screen, its page gets the second page's storage (half a second later while it still loads)
        first.resume()
        waitFor(step = Duration.ofMillis(50)) { firstView.lastEvaluatedJavascript == """window.sessionStorageBridge.set({"cartCount":"2"})""" }
    }
}
