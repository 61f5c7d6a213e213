package app.webbridge2

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import com.ralrivan.presentation.web.WebScreenActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The page's device requests on a web screen (its `App` object): the location and a video picked for upload. */
@RunWith(RobolectricTestRunner::class)
class AppInterfaceTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base
    private val app = RuntimeEnvironment.getApplication()
    private val screen = Robolectric.buildActivity(WebScreenActivity::class.java,
        Intent(app, WebScreenActivity::class.java).putExtra("url", "$base/m/mtn/store")).setup().get()
    private val page = shadowOf(screen.webView4).getJavascriptInterface("App") as AppInterface

    @Test
    fun theLocationRequestAnswersThePageWithAPosition() {
        // Both location permissions are granted, so the request goes on to check whether location
        // is on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val location = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // With location off, the app first sends the user to the location settings.
        location.setLocationEnabled(false)
        page.getLocation(null)
        // the location settings are shown; the user comes back with location on
        waitFor { shadowOf(screen).peekNextStartedActivityForResult()?.intent?.action == Settings.ACTION_LOCATION_SOURCE_SETTINGS }
        val settings = shadowOf(screen).nextStartedActivityForResult
        location.setLocationEnabled(true)
        // The settings screen returns cancelled, yet the page still gets a position, so the answer
        // follows the location state, not the result code.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)

        waitFor { shadowOf(screen.webView4).lastEvaluatedJavascript?.startsWith("javascript:common.app.setLocationResult(") == true }
        val answer = shadowOf(screen.webView4).lastEvaluatedJavascript
        // Only the keys are checked; the position values depend on the shadowed location service.
        assertTrue(answer, answer.contains("\"status\"") && answer.contains("\"latitude\"") && answer.contains("\"longitude\""))
    }

    @Test
    fun malformedPullToRefreshJsonTurnsItOffLikeNoJson() {
        // "Y" turns the swipe layout on, giving the next step a state to change.
        page.enablePullToRefresh("""{"isEnabled":"Y"}""")
        waitFor { screen.swipeLayout.isEnabled }
        // Unparseable JSON is handled the same way as no JSON: the swipe layout is turned off.
        page.enablePullToRefresh("{")
        waitFor { !screen.swipeLayout.isEnabled }
    }

    @Test
    fun aVideoPickedFromTheGalleryIsHandedToThePagesCallback() {
        // 1,000 bytes, which the page's answer must report as realSize 1000.
        val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(1_000)) }
        page.pickVideo("""{"callbackName":"onVideoPicked"}""")
        waitFor { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        assertEquals("video/*", picker.intent.type)

        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        waitFor { shadowOf(screen.webView4).lastLoadedUrl?.contains("onVideoPicked") == true }
        val answer = shadowOf(screen.webView4).lastLoadedUrl
        // The quotes are escaped because the JSON is carried as a string inside the loaded URL.
        assertTrue(answer, answer.contains("""\"realSize\":1000"""))
    }
}
