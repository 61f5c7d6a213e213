/*
 * Launches MainActivity in Robolectric and follows the screens it starts: on first start, a
 * permission guide that leads to ServiceGuideActivity, and then screens the home page's web bridge
 * opens. Each test takes the started intent from the activity's shadow, builds the target activity
 * itself from that intent, and then clicks views or calls bridge methods, polling with waitFor
 * until the expected state holds. The server is a @ClassRule, so every test in the class shares
 * one instance. The controller field lets close tear down whatever launch built.
 */
package com.ralrivan.presentation

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.prefs.PreferenceKey
import app.dialog2.CloseDialogFragment
import app.viewmodel2.MainFragment
import app.webbridge2.AppInterface
import com.ralrivan.R
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.home.MainActivity
import com.ralrivan.presentation.intro.tutorial.ServiceGuideActivity
import com.ralrivan.presentation.web.OpenPageActivity
import com.ralrivan.presentation.web.WebScreenActivity
import jsbridge.WebScreenAppInterface
import com.ralrivan.waitFor
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Screens the launcher opens: the service guide on the first start, and pages the home page opens in a new screen. */
@RunWith(RobolectricTestRunner::class)
class HomeOpenedScreensTest {
    companion object {
        @ClassRule @JvmField val server = StandInServerRule()
        val base = server.base
    }

    /**
     * This is set only by launch. close checks isInitialized, so a test that never launches skips
     * the teardown.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * also stores the controller before setup runs, so close can still tear it down if setup
     * throws.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()

    @After fun close() {
        // Moves the activity through pause, stop and destroy in lifecycle order before the next
        // test.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        // Runs any tasks posted during destroy, so they cannot leak into the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun firstStartShowsTheServiceGuideWhoseButtonStartsTheHome() {
        // The notification permission is granted before the launch, so the flow below runs with it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val activity = launch()
        // the permission guide follows the splash; its button leads on to the service guide
        waitFor(step = Duration.ofMillis(500)) { activity.supportFragmentManager.fragments.any { it is CloseDialogFragment } }
        // single() fails the test if there is not exactly one guide dialog.
        val permissionGuide = activity.supportFragmentManager.fragments.filterIsInstance<CloseDialogFragment>().single()
        // The guide's button, which is found under the id productCounts.
        permissionGuide.requireView().findViewById<TextView>(R.id.productCounts)!!.performClick()
        // The peek leaves the started request in place; the next line consumes it.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ServiceGuideActivity::class.java.name, started.intent.component!!.className)

        // The guide is built from the very intent the launcher started, as the system would do.
        val guide = Robolectric.buildActivity(ServiceGuideActivity::class.java, started.intent).setup().get()
        guide.findViewById<android.view.View>(R.id.pagerBackButton)!!.performClick()
        waitFor { guide.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(guide).resultCode)
        // Once the guide is closed, the stored show-guide preference must read false. The true
        // passed in is the fallback when nothing is stored.
        assertEquals(false, runBlocking { guide.storageRepository.fetchFlow(PreferenceKey.PREFERENCE_GUIDE_SHOW, true).first() })

        // the launcher takes the result: the start goes on (the splash closes)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        // The splash fragment's tag disappearing shows that the launcher went on past the start.
        waitFor { activity.supportFragmentManager.findFragmentByTag("introSplashFragment") == null }
    }

    @Test
    fun homePageOpensAPageInANewScreenWhichLoadsItAndBackOrThePageCloses() {
        val activity = launch()
        // singleOrNull yields null for zero or several MainFragments, so the poll waits for
        // exactly one whose web view has loaded some URL.
        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().singleOrNull()?.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        val home = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single().webView!!
        val page = "$base/m/mtn/event/notice"
        (shadowOf(home).getJavascriptInterface("App") as AppInterface).openPage("""{"url":"$page","title":"Notice","isBack":"Y"}""")
        waitFor { shadowOf(activity).peekNextStartedActivity()?.component?.className == OpenPageActivity::class.java.name }
        // nextStartedActivity consumes the intent, so a later peek sees only newer starts.
        val intent = shadowOf(activity).nextStartedActivity

        // The intent is reused below to build a second, independent instance of the same screen.
        val opened = Robolectric.buildActivity(OpenPageActivity::class.java, intent).setup().get()
        waitFor { opened.webView?.let { shadowOf(it).lastLoadedUrl } == page }
        // The title comes from the "title" field of the openPage JSON.
        assertEquals("Notice", opened.title)
        opened.onBackPressedDispatcher.onBackPressed()
        // The back press goes through the dispatcher, and the test expects it to finish the screen
        // rather than navigate inside the page.
        waitFor { opened.isFinishing }

        // the page's own close request closes its screen
        val again = Robolectric.buildActivity(OpenPageActivity::class.java, intent).setup().get()
        (shadowOf(again.webView!!).getJavascriptInterface("App") as AppInterface).closePage()
        waitFor { again.isFinishing }
    }

    @Test
    fun homePageOpensAWebScreenWithItsTitleWhichThePageOrItsCloseButtonCloses() {
        val activity = launch()
        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().singleOrNull()?.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        val home = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single().webView!!
        val page = "$base/m/mtn/event/notice"
        (shadowOf(home).getJavascriptInterface("App") as AppInterface)
            .openWebScreen("""{"title":"Notice","url":"$page","method":"get","transition":"push"}""")
        waitFor { shadowOf(activity).peekNextStartedActivity()?.component?.className == WebScreenActivity::class.java.name }
        val intent = shadowOf(activity).nextStartedActivity

        val opened = Robolectric.buildActivity(WebScreenActivity::class.java, intent).setup().get()
        // There is no wait here, so the page URL must already be loaded by the time setup returns.
        assertEquals(page, shadowOf(opened.binding.webView).lastLoadedUrl)
        assertEquals("Notice", opened.binding.tvTitle.text.toString())
        (shadowOf(opened.binding.webView).getJavascriptInterface("App") as WebScreenAppInterface).finishWebScreen()
        waitFor { opened.isFinishing }

        val again = Robolectric.buildActivity(WebScreenActivity::class.java, intent).setup().get()
        again.binding.ibClose.performClick()
        // This is checked right after the click with no wait, so the close button must finish the
        // screen synchronously.
        assertEquals(true, again.isFinishing)
    }
}
