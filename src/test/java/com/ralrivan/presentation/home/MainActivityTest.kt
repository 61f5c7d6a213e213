/*
 * Drives MainActivity against one StandInServerRule shared by the whole class. It covers the
 * first-start permission guide, update dialogs set by the server's versions, the splash and home
 * load, a tab tap, the deferred ads deep link, back-to-quit and the offline retry. Every screen is
 * started through launch, which keeps its controller so the @After hook can take the screen down,
 * drain the main looper and reset the server's app versions. Helpers walk the view tree and the
 * Compose semantics tree to find and tap the error panel's button, wait for the tab bar and send
 * raw touches.
 */
package com.ralrivan.presentation.home

import android.os.Looper
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.ViewGroup
import app.dialog2.CloseDialogFragment
import app.dialog2.NetworkDialog
import android.widget.TextView
import com.ralrivan.presentation.intro.tutorial.ServiceGuideActivity
import org.robolectric.shadows.ShadowDialog
import com.ralrivan.R
import java.time.Duration
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.jaldero.JaldeRoViewModel
import app.jaldero.TabBarFragment
import app.jaldero.tabsFlow
import app.url.ServerUrls
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import com.ralrivan.presentation.webview.OYWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** App start: the splash, then the home page loads in the home web view. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        /**
         * As a ClassRule, one server serves every test, so state set on it, such as the app
         * versions, carries over unless close resets it.
         */
        @ClassRule @JvmField val server = StandInServerRule()
        val base = server.base
    }

    /**
     * Holds the running screen's controller so that close and the relaunching tests can end it. It
     * is null before the first launch and after updateMessage clears it.
     */
    private var controller: ActivityController<MainActivity>? = null

    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()

    /** The screen is closed after each test, so its view models' work ends with it. */
    @After fun close() {
        // The ?. chain skips teardown when updateMessage has already destroyed its screen and set
        // controller to null.
        controller?.pause()?.stop()?.destroy()
        // Runs the work that destroy posted, so it doesn't spill into the next test.
        shadowOf(Looper.getMainLooper()).idle()
        // Clears the required and latest versions, which the class-wide server would otherwise
        // keep from updateDialogsFollowTheServersRequiredAndLatestVersions.
        server.setAppVersions(null, null)
    }

    @Test
    fun firstStartPermissionGuideShowsItsTextsAndItsCloseAsksForNotificationsOnce() {
        val activity = launch()
        // Polls every 500 ms until the guide's CloseDialogFragment is attached. The second half of
        // this test checks that a later start doesn't show it.
        waitFor(step = Duration.ofMillis(500)) { activity.supportFragmentManager.fragments.any { it is CloseDialogFragment } }
        // single fails if more than one guide fragment was added, so this also checks that the
        // guide is shown once.
        val guide = activity.supportFragmentManager.fragments.filterIsInstance<CloseDialogFragment>().single().requireView()
        assertEquals(activity.getString(R.string.permission_guide_title), guide.findViewById<TextView>(R.id.productBadge)!!.text.toString())
        assertEquals(activity.getString(R.string.permission_guide_notification), guide.findViewById<TextView>(R.id.productDesc)!!.text.toString())
        val close = guide.findViewById<TextView>(R.id.productCounts)!!
        assertEquals(activity.getString(R.string.confirm), close.text.toString())
        // performClick would also work on a view that was never laid out, so the button must
        // additionally be shown with a non-zero size.
        assertTrue(close.isShown && close.width > 0 && close.height > 0)

        close.performClick()
        // The close leads to a runtime request for POST_NOTIFICATIONS, and the test waits for it
        // rather than expecting it at once.
        waitFor { shadowOf(activity).lastRequestedPermission?.requestedPermissions?.contains("android.permission.POST_NOTIFICATIONS") == true }
        // The first screen is ended before the second start, so the two never run together.
        controller!!.pause().stop().destroy()
        // Drains the recorded for-result starts, the permission request among them, so the check
        // on the second start below doesn't find it.
        while (shadowOf(activity).nextStartedActivityForResult != null) continue // the permission request

        // the second start goes straight on to the service guide, without the permission guide
        val again = launch()
        // A non-null peek means the second screen has started something for result. The next line
        // checks that it is the service guide.
        waitFor(step = Duration.ofMillis(500)) { shadowOf(again).peekNextStartedActivityForResult() != null }
        assertEquals(ServiceGuideActivity::class.java.name, shadowOf(again).nextStartedActivityForResult.intent.component!!.className)
        assertTrue(again.supportFragmentManager.fragments.none { it is CloseDialogFragment })
    }

    @Test
    fun updateDialogsFollowTheServersRequiredAndLatestVersions() {
        // Launches a fresh screen, waits for a showing dialog that has a message view and returns
        // its text. It then destroys the screen, clears controller and resets ShadowDialog, so the
        // next call finds only its own dialog.
        fun updateMessage(): String {
            launch()
            var message: TextView? = null
            waitFor { message = ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { it.findViewById(android.R.id.message) }; message != null }
            return message!!.text.toString().also { controller!!.pause().stop().destroy(); controller = null; ShadowDialog.reset() }
        }
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The first argument is the required version and the second the latest. A required 1.0.1
        // is above the app's 1.0.0, so the update is forced.
        server.setAppVersions("1.0.1", null) // the app is 1.0.0: the update is forced
        val forced = updateMessage()
        // A required 0.9 is below 1.0.0, so nothing is forced. The latest, 1.0.10, is above it, so
        // an update is only offered.
        server.setAppVersions("0.9", "1.0.10") // offered
        val offered = updateMessage()
        // Forced and offered use different message strings, dialog_info3 and dialog_info2, and the
        // list order pins which case gets which.
        assertEquals(listOf(app.getString(R.string.dialog_info3), app.getString(R.string.dialog_info2)), listOf(forced, offered))
        // The two texts joined form the failure message, so a failing run shows both dialogs'
        // wording.
        assertTrue(forced + offered, listOf(forced, offered).all { it.contains(app.getString(R.string.common_update)) })
    }

    @Test
    fun startShowsTheSplashThenLoadsTheHomePage() {
        val activity = launch()
        var splashShown = false
        waitFor {
            // The splash may be gone before the page loads, so once seen the || keeps splashShown
            // true. The wait ends only when both the splash and a load have happened.
            splashShown = splashShown || activity.supportFragmentManager.findFragmentByTag("introSplashFragment") != null
            splashShown && activity.webView?.let { shadowOf(it).lastLoadedUrl } != null
        }
        val webView: OYWebView = activity.webView!!
        // The first page the home web view loads must be ServerUrls.homeUrl.
        assertEquals(ServerUrls.homeUrl(), shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun tabBarTapLoadsTheTabsLink() {
        val activity = launch()
        // Returns only once more than one tab is known and the bar has a height, since the
        // coordinates below are derived from both.
        val tabBar = waitForTabBar(activity)
        val tabs = ViewModelProvider(activity)[JaldeRoViewModel::class.java].tabsFlow.value
        val bar = tabBar.requireView()
        val index = 1
        // Splits the bar into min(tabs, 6) equal slots and taps the centre of slot index. For
        // example, a width of 1080 with 5 tabs and index 1 gives 1080 × 3 / 10 = 324.
        val x = bar.width * (2 * index + 1) / (2f * minOf(tabs.size, 6))
        // 25 dp above the bar's bottom edge, which is 25 px at density 1 or 75 px at density 3.
        val y = bar.height - 25 * bar.resources.displayMetrics.density
        tap(bar, x, y)
        val webView = activity.webView!!
        // A tab's url is a path, so the expected load is ServerUrls.baseUrl followed by
        // tabs[index].url.
        waitFor { shadowOf(webView).lastLoadedUrl == ServerUrls.baseUrl + tabs[index].url }
    }

    @Test
    fun aDeferredAdsDeepLinkIsStillReceivedAfterTheScreenStopsAndStartsAgain() {
        val activity = launch()
        // The screen is stopped and started again before the link is written, so the test checks
        // that it still picks the link up afterwards.
        controller!!.pause().stop().restart().start().resume()
        // The deferred deep link is written to this prefs file under the key "deeplink". The
        // screen is expected to copy it into its intent as google_ads_ddl.
        activity.getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE)
            .edit().putString("deeplink", ServerUrls.homeUrl()).commit()
        // commit has already written the value, and idling runs whatever the screen posts in
        // response before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ServerUrls.homeUrl(), activity.intent.getStringExtra("google_ads_ddl"))
    }

    @Test
    fun backOnceOnHomeWarnsAndASecondBackCloses() {
        val activity = launch()
        // Back is pressed only after a page has loaded, so the home state is in place.
        waitFor { activity.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        // The first back shows press_back_to_quit and leaves the screen open, and the second one
        // finishes it.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(activity.getString(R.string.press_back_to_quit), ShadowToast.getTextOfLatestToast())
        assertTrue(!activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun offlineStartShowsTheNetworkDialogAndRetryLoadsTheHome() {
        // Connectivity is set before launch, so the screen finds no network from the start.
        online(false)
        val activity = launch()
        waitFor { activity.supportFragmentManager.fragments.any { it is NetworkDialog } }
        // Two seconds of main-thread time let any delayed load fire, and no page may reach the web
        // view while offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(activity.webView?.let { shadowOf(it).lastLoadedUrl })

        online(true)
                // The network is turned back on first, so the retry has a connection. The button
                // is found by its label in the Compose error panel.
                errorPanel(activity).tap(activity.getString(R.string.str_temp_error_content_btn))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { activity.webView?.let { shadowOf(it).lastLoadedUrl } == ServerUrls.homeUrl() }
    }

    /**
     * Sets the active network's capabilities: Wi-Fi transport when connected, and no transport
     * otherwise.
     */
    private fun online(connected: Boolean) {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        if (connected) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** The full-screen error panel the launcher puts over its window. */
    private fun errorPanel(activity: MainActivity): SemanticsNode {
        // Flattens a view tree depth-first, each parent before its children.
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        var panel: ComposeView? = null
        // The panel is the first ComposeView that has content. It appears some time after launch,
        // hence the wait.
        waitFor { panel = views(activity.window.decorView).filterIsInstance<ComposeView>().firstOrNull { it.childCount > 0 }; panel != null }
        // The ComposeView's first child is its Compose root, whose semantics tree is what tap
        // searches.
        return (panel!!.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode
    }

    /**
     * Lists a node and all its descendants, each parent first.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * Picks the last clickable node, in tree order, whose own text or a descendant's text equals
     * label, then runs its click action. Taking the last means a clickable nested inside a
     * clickable parent wins over that parent.
     */
    private fun SemanticsNode.tap(label: String) =
        all().last { node -> node.config.getOrNull(SemanticsActions.OnClick) != null &&
            node.all().any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } } }
            .config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * The tab bar is a child fragment of one of the activity's fragments, so the search goes one
     * level down.
     */
    private fun waitForTabBar(activity: MainActivity): TabBarFragment {
        var found: TabBarFragment? = null
        waitFor {
            found = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<TabBarFragment>().firstOrNull()
            val tabs = ViewModelProvider(activity)[JaldeRoViewModel::class.java].tabsFlow.value
            tabs.size > 1 && (found?.view?.height ?: 0) > 0
        }
        return found!!
    }

    /**
     * Sends a down and then an up at the same point, 50 ms apart. It then idles the main looper so
     * the click's work runs before the caller checks.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
