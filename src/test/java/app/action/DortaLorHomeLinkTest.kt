package app.action

import android.net.Uri
import app.cydaria.CydaRiaLocalDataSourceImpl
import app.cydaria.CydaRiaRemoteDataSourceImpl
import app.cydaria.CydaRiaRepositoryImpl
import app.deeplink3.DeepLinkResolver
import app.executor.ExecutorProvider
import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.dortalor.home.DortaLorHomeScreenActivity
import com.ralrivan.presentation.webview.OYWebView
import com.ralrivan.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** A period tracker link (`olivescreen://dortalor`) opens its web home, which loads the link's page. */
@RunWith(RobolectricTestRunner::class)
class DortaLorHomeLinkTest {
    @get:Rule
    val server = StandInServerRule()

    @Test
    fun theLinkOpensTheWebHomeWhichLoadsThePage() {
        val app = RuntimeEnvironment.getApplication() as APPlication
        val page = "${server.base}/m/mtn/dortalor?t_page=push"
        // The resolver reads remote config through the application's remote config service.
        val resolver = DeepLinkResolver(
            CydaRiaRepositoryImpl(CydaRiaRemoteDataSourceImpl(app.remoteConfigService), CydaRiaLocalDataSourceImpl()),
            ExecutorProvider(),
        )
        // The page URL goes URL-encoded into the link's url parameter; the non-null assert fails
        // the test if the link resolves to nothing.
        val action = resolver.resolve(Uri.parse("olivescreen://dortalor?type=home&url=${URLEncoder.encode(page, "UTF-8")}"))!!
        action.execute(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DortaLorHomeScreenActivity::class.java.name, intent.component!!.className)
        // The page URL reaches the activity unchanged as its url extra.
        assertEquals(page, intent.getStringExtra("url"))

        // the page opens through the stack screen: the session is posted there with the page to go on to
        val activity = Robolectric.buildActivity(DortaLorHomeScreenActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<OYWebView>(R.id.webView)!!
        // The expected load is the stack-screen address with the page, encoded again, as baseUrl.
        val posted = "${server.base}/m/app/v2/stack-screen.do?baseUrl=${URLEncoder.encode(page, "UTF-8")}"
        // The toString of WebViewInfoUtil lists the view's recent records, so this waits until the
        // load appears among them.
        waitFor { webView.webViewInfoUtil.toString().contains(posted) }
    }
}
