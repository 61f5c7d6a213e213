package app.common

import android.os.Looper
import app.viewmodel2.MainFragment
import com.ralrivan.presentation.home.MainActivity
import com.ralrivan.presentation.webview.OYWebView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The launcher started against the stand-in server, with its home page loaded (for tests of what the page asks). */
class HomePage {
    private val server = StandInServer()
    val base: String = server.start(0).also { System.setProperty("ralrivan.server", it) }
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    val mainFragment get() = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
    val webView: OYWebView

    init {
        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().singleOrNull()?.webView
            ?.let { shadowOf(it).lastLoadedUrl } != null }
        webView = mainFragment.webView!!
    }

    inline fun <reified T> bridge(name: String): T = shadowOf(webView).getJavascriptInterface(name) as T

    /** The scripts the page was sent, in order. */
    fun scripts(): List<String> = shadowOf(webView).let { listOfNotNull(it.lastEvaluatedJavascript, it.lastLoadedUrl) }

    fun close() {
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        System.clearProperty("ralrivan.server")
        server.stop()
    }

    companion object {
        fun waitFor(done: () -> Boolean) {
            repeat(400) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(25)
            }
            throw AssertionError("timed out")
        }
    }
}
