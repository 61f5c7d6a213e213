/*
 * Sets up a logged-in state: three cookies on the session cookie URL, plus the login flag and
 * hashed member number in PreferenceStore. It then opens a WebScreenActivity on a my-page URL and
 * calls logout through the AppInterface that the screen's WebView registers under the JavaScript
 * name App. After the WebView has loaded the home URL, the test checks that the flag reads N, the
 * member number is empty, and only the cartId cookie remains.
 */
package app.misc

import android.content.Intent
import android.webkit.CookieManager
import app.prefs.PreferenceKey
import app.prefs.PreferenceStore
import app.url.ServerUrls
import app.webbridge2.AppInterface
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.web.WebScreenActivity
import com.ralrivan.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The page's logout (App.logout) on a web screen. */
@RunWith(RobolectricTestRunner::class)
class LogoutUseCaseTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base

    @Test
    fun logoutClearsTheLoginCookiesTheLoginStateAndTheMemberIdAndShowsTheHomePage() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceStore(app)
        val cookies = CookieManager.getInstance()
        cookies.setCookie(ServerUrls.getSessionCookieUrl(), "custInfo=C1")
        cookies.setCookie(ServerUrls.getSessionCookieUrl(), "linkageString=L1")
        cookies.setCookie(ServerUrls.getSessionCookieUrl(), "cartId=K1")
        // The login flag is stored as a string: Y here, N expected after logout.
        prefs.putValue(PreferenceKey.PREFERENCE_LOGIN_YN, "Y")
        prefs.putValue(PreferenceKey.PREFERENCE_HASHED_MEMBER_NO, "hashed-1")
        val screen = Robolectric.buildActivity(WebScreenActivity::class.java,
            Intent(app, WebScreenActivity::class.java).putExtra("url", "$base/m/mypage/main.do")).setup().get()

        (shadowOf(screen.webView4).getJavascriptInterface("App") as AppInterface).logout()

        // Polls until the home page is the WebView's last loaded URL; the preference and cookie
        // checks run only after that.
        waitFor { shadowOf(screen.webView4).lastLoadedUrl == ServerUrls.homeUrl() }
        assertEquals("N", prefs.getValue(PreferenceKey.PREFERENCE_LOGIN_YN, ""))
        assertEquals("", prefs.getValue(PreferenceKey.PREFERENCE_HASHED_MEMBER_NO, ""))
        // orEmpty turns a missing cookie string into an empty one, so the checks below still run.
        val left = cookies.getCookie(ServerUrls.getSessionCookieUrl()).orEmpty()
        assertFalse(left, left.contains("custInfo=C1") || left.contains("linkageString=L1"))
        // The cookie string is joined with "; "; single fails if cartId appears more than once,
        // and its value must be unchanged.
        assertEquals("cartId=K1", left.split("; ").single { it.startsWith("cartId") })
    }
}
