package app.action

import android.net.Uri
import android.os.Looper
import app.cydaria.CydaRiaLocalDataSourceImpl
import app.cydaria.CydaRiaRemoteDataSourceImpl
import app.cydaria.CydaRiaRepositoryImpl
import app.deeplink3.DeepLinkResolver
import app.executor.ExecutorProvider
import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.presentation.dortalor.home.DortaLorHomeScreenActivity
import com.ralrivan.presentation.webview.OYWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.net.URLEncoder

/** A period tracker link (`olivescreen://dortalor`) opens its web home, which loads the link's page. */
@RunWith(RobolectricTestRunner::class)
class DortaLorHomeLinkTest {
    private val server = StandInServer()
    private lateinit var base: String

    @Before
    fun start() {
        base = server.start(0)
        System.setProperty("ralrivan.server", base)
    }

    @After
    fun stop() {
        System.clearProperty("ralrivan.server")
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theLinkOpensTheWebHomeWhichLoadsThePage() {
        val app = RuntimeEnvironment.getApplication() as APPlication
        val page = "$base/m/mtn/dortalor?t_page=push"
        val resolver = DeepLinkResolver(
            CydaRiaRepositoryImpl(CydaRiaRemoteDataSourceImpl(app.remoteConfigService), CydaRiaLocalDataSourceImpl()),
            ExecutorProvider(),
        )
        val action = resolver.resolve(Uri.parse("olivescreen://dortalor?type=home&url=${URLEncoder.encode(page, "UTF-8")}"))!!
        action.execute(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DortaLorHomeScreenActivity::class.java.name, intent.component!!.className)
        assertEquals(page, intent.getStringExtra("url"))

        val activity = Robolectric.buildActivity(DortaLorHomeScreenActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<OYWebView>(R.id.webView)!!
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
    }
}
