/*
 * Tests two ways into MembershipBarcodeActivity. TrampolineActivity, given the shortcut action,
 * starts the screen with reqType QUICK_MENU and finishes. Given that request type, the screen
 * loads the barcode page with reqType=quick on the StandInServerRule base. It hands any overridden
 * link to MainActivity as INTENT_EXTRA_PUSHURL and finishes.
 */
package com.ralrivan.presentation.membership

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.ralrivan.R
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.membership.MembershipBarcodeActivity.RequestType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app shortcut opens the membership barcode screen; it shows the barcode page the server's shortcut list names; links leaving it go to the launcher. */
@RunWith(RobolectricTestRunner::class)
class MembershipBarcodeActivityTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base


    @Test
    fun theAppShortcutOpensTheBarcodeScreenForTheQuickMenu() {
        val app = RuntimeEnvironment.getApplication()
        // The intent carries only the action, as a launcher shortcut sends it, and the trampoline
        // picks the target and the request type.
        val trampoline = Robolectric.buildActivity(TrampolineActivity::class.java, Intent(MembershipBarcodeActivity.shortcutAction)).setup().get()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MembershipBarcodeActivity::class.java.name, started.component!!.className)
        assertEquals(RequestType.QUICK_MENU, started.getSerializableExtra("reqType"))
        // The trampoline finishes once it has started the barcode screen.
        assertTrue(trampoline.isFinishing)
    }

    @Test
    fun showsTheShortcutsBarcodePageAndHandsLinksToTheLauncher() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MembershipBarcodeActivity::class.java).putExtra("reqType", RequestType.QUICK_MENU)
        val activity = Robolectric.buildActivity(MembershipBarcodeActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.activity_membership_barcode_web_view)
        // Idles in 20 ms steps for up to 10 s, since the page is named by the server's shortcut
        // list and arrives later. The loop stops as soon as a URL has loaded.
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(webView).lastLoadedUrl == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // QUICK_MENU appears in the loaded URL as reqType=quick.
        assertEquals("$base/m/membership/card/barcode.do?reqType=quick", shadowOf(webView).lastLoadedUrl)

        // true means the screen kept the link out of its own web view.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://m.store.example/m/cart/getCart.do"))
        val launcher = shadowOf(app).nextStartedActivity
        assertEquals("com.ralrivan.presentation.home.MainActivity", launcher.component!!.className)
        // The link reaches MainActivity unchanged, host included.
        assertEquals("https://m.store.example/m/cart/getCart.do", launcher.getStringExtra("INTENT_EXTRA_PUSHURL"))
        assertTrue(activity.isFinishing)
    }
}
