/*
 * Drives the home page's location bridge end to end: permissions and location services are granted
 * on the Robolectric shadows, the page's App interface is called, and each answer is read back
 * from the last JavaScript the web view evaluated. answer() waits for a setLocationResult call
 * that differs from the one read before, so a second request is not mistaken for the first.
 */
package location

import android.Manifest
import android.content.Context
import android.location.LocationManager
import app.common.HomePage
import app.webbridge2.AppInterface
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home page asks for the location: options checked, then (logged out: no terms) location services, permission, a fix. */
@RunWith(RobolectricTestRunner::class)
class WebLocationRequestTest {
    @get:Rule val server = StandInServerRule()
    private val home = HomePage(server.base)

    @After fun close() = home.close()

    private var last: String? = null

    /** The next answer the page is sent. */
    private fun answer(): JSONObject {
        val prefix = "javascript:common.app.setLocationResult("
        // (the clock runs on, for the request's time-out)
        waitFor(step = Duration.ofMillis(100)) { shadowOf(home.webView).lastEvaluatedJavascript.let { it != last && it?.startsWith(prefix) == true } }
        // Remembered so that the next answer() waits for a newer call rather than returning this
        // one again.
        last = shadowOf(home.webView).lastEvaluatedJavascript
        // The argument between the prefix and the closing parenthesis is parsed as one JSON
        // object.
        return JSONObject(last!!.removePrefix(prefix).removeSuffix(")"))
    }

    @Test
    fun thePageGetsAFixOrHearsItsOptionsWereWrong() {
        val app = home.activity.application
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        val page = home.bridge<AppInterface>("App")

        page.getLocation("not json")
        // Malformed options come back as a fail of type invalidRequest.
        assertEquals("""{"status":"fail","type":"invalidRequest"}""", answer().toString())

        // A 300 ms timeout; the fix's latitude is checked to within 0.001.
        page.getLocation("""{"timeout":300}""")
        val fix = answer()
        assertEquals("success", fix.getString("status"))
        assertEquals(37.564, fix.getJSONObject("data").getDouble("latitude"), 0.001)
    }
}
