/*
 * Drives a WebScreenActivity opened on a page of the server rule. open hands a URL to the
 * WebView's page client through openLink, then idles the main looper so posted work runs; started
 * reads the next activity the screen launched. The tests cover the app's own scheme hosts, phone
 * and mail links, payment and intent links, screen brightness actions, the membership barcode
 * page, and an event link routed to a shadowed SDK. They also cover the SSL error answer, script
 * dialogs after finish, and window close after a login intent.
 */
package app.webbridge

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Looper
import android.provider.Settings
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import app.prefs.PreferenceKey
import app.prefs.PreferenceStore
import app.util.CryptoHelper
import com.ralrivan.presentation.membership.MembershipBarcodeActivity
import com.ralrivan.presentation.web.WebScreenActivity
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.ralrivan.StandInServerRule
import com.ralrivan.openLink
import com.ralrivan.waitFor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Links a page opens on a web screen (its page client's URL routing) reach the app and the phone's apps; the page
 * client's answer to an SSL error and the chrome client's script dialogs and window close.
 */
@RunWith(RobolectricTestRunner::class)
class UrlOverrideHandlerTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new test instance for each test, so every test starts on its own screen.
     */
    private val screen = Robolectric.buildActivity(WebScreenActivity::class.java,
        Intent(app, WebScreenActivity::class.java).putExtra("url", "$base/m/mtn/first")).setup().get()

    /** The page's link, as the WebView engine hands it to the page client; true when the app took it. */
    private fun open(url: String): Boolean = screen.webView4.openLink(url).also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * nextStartedActivity removes and returns the oldest started intent; with nothing started, the
     * platform null fails this non-null return.
     */
    private fun started(): Intent = shadowOf(screen).nextStartedActivity

    @Test
    fun nativeHostsKeepTheLoginMoveThePageAndLogOut() {
        val prefs = PreferenceStore(app)
        // Set to true first, so the wait below can see the server's answer turn it off.
        prefs.putValue(PreferenceKey.PREFERENCE_APP_REVIEW_OFF, true)
        // loginInfo stores loginYn as the login flag and the SHA-256 hex of mbrNo as the hashed
        // member number.
        assertTrue(open("exampleshopapp://loginInfo?loginYn=Y&loginId=kim&mbrNo=M100&ssoMbrNo=S100"))
        assertEquals("Y", prefs.getValue(PreferenceKey.PREFERENCE_LOGIN_YN, ""))
        assertEquals(CryptoHelper.sha256Hex("M100"), prefs.getValue(PreferenceKey.PREFERENCE_HASHED_MEMBER_NO, ""))
        // the server asks for a store review of this member: the in-app review is on again
        waitFor { !prefs.getValue(PreferenceKey.PREFERENCE_APP_REVIEW_OFF, true) }

        val page = "$base/m/mtn/event/7"
        // The target URL is form-encoded into the url parameter; the screen loads it decoded in
        // the same WebView.
        assertTrue(open("exampleshopapp://movePage?url=" + URLEncoder.encode(page, "UTF-8")))
        assertEquals(page, shadowOf(screen.webView4).lastLoadedUrl)

        // The logout host clears the same two preferences that loginInfo set.
        assertTrue(open("exampleshopapp://logout"))
        assertEquals("N", prefs.getValue(PreferenceKey.PREFERENCE_LOGIN_YN, ""))
        assertEquals("", prefs.getValue(PreferenceKey.PREFERENCE_HASHED_MEMBER_NO, ""))
    }

    @Test
    fun phoneLinksOpenTheDialerAndTheMessageAndMailApps() {
        // Each link is taken by the app and becomes an intent with the link as its data: DIAL for
        // tel, SENDTO for sms and mailto.
        assertTrue(open("tel:0215881234"))
        started().let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:0215881234", it.dataString) }
        assertTrue(open("sms:01012345678"))
        started().let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("sms:01012345678", it.dataString) }
        assertTrue(open("mailto:help@example.org"))
        started().let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("mailto:help@example.org", it.dataString) }
    }

    @Test
    fun paymentLinksOpenThePaymentApps() {
        // A payment app scheme becomes a VIEW intent on the unchanged link.
        assertTrue(open("ispmobile://TID=T1"))
        started().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("ispmobile://TID=T1", it.dataString) }
        // an intent link opens the app its scheme names
        assertTrue(open("intent://pay?order=9#Intent;scheme=examplepay;package=org.example.pay;end"))
        started().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("examplepay://pay?order=9", it.dataString) }
        // an ordinary page stays in the web view
        assertFalse(open("$base/m/mtn/second"))
    }

    @Test
    fun theReceiptsFullBrightnessIsUndoneToTheBrightnessBefore() {
        // 51 on the system's 0–255 brightness scale is 0.2 once divided by 255, the value expected
        // after restore.
        Settings.System.putInt(screen.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 51)
        // max_bright sets the window to full brightness (1f); restore_bright brings it back to the
        // system setting read before.
        assertTrue(open("cjonecard://webtoapp?action=smart_receipt_action&type=max_bright"))
        assertEquals(1f, screen.window.attributes.screenBrightness)
        assertTrue(open("cjonecard://webtoapp?action=smart_receipt_action&type=restore_bright"))
        assertEquals(0.2f, screen.window.attributes.screenBrightness)
    }

    @Test
    fun theMembershipBarcodeLinkOpensTheBarcodeScreen() {
        // The barcode page is caught before loading and opens MembershipBarcodeActivity with
        // reqType MY_PAGE.
        assertTrue(open("$base/m/membership/card/barcode.do"))
        val opened = started()
        assertEquals(MembershipBarcodeActivity::class.java.name, opened.component!!.className)
        assertEquals(MembershipBarcodeActivity.RequestType.MY_PAGE, opened.getSerializableExtra("reqType"))
    }

    @Test
    @Config(shadows = [ShadowAppsFlyer::class], instrumentedPackages = ["com.appsflyer.internal.AFb1vSDK"])
    fun anAppsFlyerEventLinkSendsItsEvent() {
        // eventValue carries URL-encoded JSON, which reaches logEvent as the map of its fields.
        val value = URLEncoder.encode("""{"af_revenue":"12000","af_currency":"KRW"}""", "UTF-8")
        assertTrue(open("exampleshopapp-af-event://inappevent?eventName=af_purchase&eventValue=$value"))
        assertEquals(listOf("af_purchase {af_revenue=12000, af_currency=KRW}"), ShadowAppsFlyer.events)
    }

    @Test
    fun anSslErrorOnAnotherHostIsCancelledInProduction() {
        var answer = ""
        // Records which of proceed and cancel the page client calls, in call order.
        val handler = object : SslErrorHandler() {
            override fun proceed() { answer += "proceed" }
            override fun cancel() { answer += "cancel" }
        }
        // The error's URL is on the server rule's host, which counts as another host once the
        // server property is cleared.
        val error = SslError(SslError.SSL_UNTRUSTED, SslCertificate("x", "y", "20260101000000Z", "20270101000000Z"), "$base/m/mtn/first")
        System.clearProperty("ralrivan.server") // the store's own host: production
        try {
            shadowOf(screen.webView4).webViewClient.onReceivedSslError(screen.webView4, handler, error)
        } finally {
            System.setProperty("ralrivan.server", base)
        }
        // Only cancel was called, and only once.
        assertEquals("cancel", answer)
    }

    @Test
    fun aClosedScreensScriptDialogsAreAnsweredOnceAndNotShown() {
        var confirmed = 0
        val alert = JsResult { confirmed++ }
        val confirm = JsResult { confirmed++ }
        val chrome = shadowOf(screen.webView4).webChromeClient!!
        // The screen is finished first, so both dialogs arrive for a screen that is closing.
        screen.finish()
        // true tells the WebView that the client handled the dialog itself.
        assertTrue(chrome.onJsAlert(screen.webView4, "$base/m/mtn/first", "Saved", alert))
        assertTrue(chrome.onJsConfirm(screen.webView4, "$base/m/mtn/first", "Leave?", confirm))
        assertEquals(1, confirmed)
        assertTrue(shadowOf(confirm).wasCancelled())
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun aWindowClosedAfterAKakaoLoginKeepsItsScroll() {
        // The action the intent link names; an activity with a matching filter is registered so
        // the intent resolves.
        val login = "com.kakao.talk.intent.action.CAPRI_LOGGED_IN_ACTIVITY"
        val talk = ComponentName("org.example.talk", "org.example.talk.Login")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(talk)
            addIntentFilterForActivity(talk, IntentFilter(login).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        // The fallback URL is form-encoded into the intent link as an S. string extra.
        val fallback = URLEncoder.encode("$base/m/login/sns", "UTF-8")
        assertTrue(open("intent:#Intent;action=$login;S.browser_fallback_url=$fallback;end"))
        // Scrolled after the link was handled, so the check shows whether closing the window
        // changes the position.
        screen.webView4.scrollTo(0, 40)
        // the view's tag holds the login's fallback URL, no scroll offset
        shadowOf(screen.webView4).webChromeClient!!.onCloseWindow(screen.webView4)
        // onCloseWindow leaves the WebView's vertical scroll where it was.
        assertEquals(40, screen.webView4.scrollY)
    }
}
