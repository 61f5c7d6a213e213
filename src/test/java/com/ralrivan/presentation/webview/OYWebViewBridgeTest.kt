/*
 * Starts the launcher on its home page and calls the page's JavaScript interfaces directly, as its
 * scripts would. Each test checks one native effect: started activities, a toast, or the tab state
 * in JaldeRoViewModel. home() must run before bridge(), because bridge reads interfaces from the
 * web view that home() stores. The server is a class rule shared by all four tests, while each
 * test builds its own activity and close() tears it down.
 */
package com.ralrivan.presentation.webview

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.jaldero.JaldeRoViewModel
import app.jaldero.tabsFlow
import app.viewmodel2.MainFragment
import app.webbridge2.AppInterface
import app.webbridge2.DortaLorBridge
import app.webbridge2.TabBarBridge
import app.webbridge2.ThemeTabBridge
import com.ralrivan.presentation.dortalor.calendar.DortaLorCalendarActivity
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.dortalor.setting.DortaLorSettingActivity
import com.ralrivan.presentation.home.MainActivity
import com.ralrivan.waitFor
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The home page's JavaScript objects, called as the page calls them, reach their native effects. */
@RunWith(RobolectricTestRunner::class)
class OYWebViewBridgeTest {
    companion object {
        @ClassRule @JvmField val server = StandInServerRule()
    }

    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var webView: OYWebView

    /** The launcher with its home page loaded. */
    private fun home() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // Waits until exactly one MainFragment exists and its web view has loaded some URL. Until
        // then, singleOrNull or a null web view keeps the condition false instead of throwing.
        waitFor {
            activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().singleOrNull()?.webView
                ?.let { shadowOf(it).lastLoadedUrl } != null
        }
        // Repeats the lookup the wait just proved, so single() fails only if the fragments changed
        // in between.
        webView = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single().webView!!
    }

    /**
     * Because T is reified, the cast is checked here: asking for the wrong interface type throws
     * ClassCastException at this call.
     */
    private inline fun <reified T> bridge(name: String): T = shadowOf(webView).getJavascriptInterface(name) as T

    /**
     * Runs after each test, including one that failed before home(); the isInitialized check skips
     * teardown then. The final idle runs callbacks posted during destroy.
     */
    @After fun close() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun appOpensTheBrowserAndShowsTheToast() {
        home()
        val app = bridge<AppInterface>("App")
        app.openBrowser("""{"url":"https://example.org/event"}""")
        // peek leaves the VIEW intent queued, so the next line consumes it and compares its data
        // Uri.
        waitFor { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertEquals(Uri.parse("https://example.org/event"), shadowOf(activity).nextStartedActivity.data)

        app.sendToast("""{"message":"saved"}""")
        waitFor { ShadowToast.getTextOfLatestToast() == "saved" }
    }

    @Test
    fun dortalorOpensThePeriodCalendarAndSettings() {
        home()
        bridge<DortaLorBridge>("dortalor").showCalendar()
        // Each wait peeks and the line after it consumes, so the wait after showSetting sees only
        // the activity that call started.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(DortaLorCalendarActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        bridge<DortaLorBridge>("dortalor").showSetting("home")
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val settings = shadowOf(activity).nextStartedActivity
        // Pairs class name and ENTRY_SOURCE so one assertion reports both, expecting
        // (DortaLorSettingActivity's name, "home").
        assertEquals(DortaLorSettingActivity::class.java.name to "home", settings.component?.className to settings.getStringExtra("ENTRY_SOURCE"))
    }

    @Test
    fun theThemeThePageChangesToGivesTheTabBarItsTabs() {
        home()
        val tabBar = ViewModelProvider(activity)[JaldeRoViewModel::class.java]
        // More than one tab means a loaded list is in place, so the change below is checked
        // against it rather than against the starting state.
        waitFor { tabBar.tabsFlow.value.size > 1 }
        bridge<ThemeTabBridge>("ui").themeDidChange(URLEncoder.encode("""{"selectedThemeID":"luxeedit"}""", "UTF-8"))
        waitFor { tabBar.tabsFlow.value.any { it.url.contains("/drawer/luxeedit") } }
    }

    @Test
    fun tabBarObjectsHideTheBarAndSelectATab() {
        home()
        val tabBar = ViewModelProvider(activity)[JaldeRoViewModel::class.java]
        waitFor { tabBar.tabsFlow.value.size > 1 }
        // JSON nested as a string inside JSON, with the whole URL-encoded: the inner object
        // {"isShow":false} travels in the json field.
        bridge<TabBarBridge>("JS_BRIDGE_MAIN")
            .setNativeTabBarVisibility(URLEncoder.encode("""{"json":"{\"isShow\":false}"}""", "UTF-8"))
        // isBothBannerShown holds a pair; its first value must turn false once the bar is hidden.
        waitFor { !tabBar.isBothBannerShown.value.first }

        val last = tabBar.tabsFlow.value.last().id
        // the tab list the mall's stored tabs replace (without their selection) may come again while the page loads
        waitFor {
            // The selection is sent again on every poll. The wait ends only when the last tab is
            // the single selected tab.
            bridge<ThemeTabBridge>("ui").setTabSelection(URLEncoder.encode("""{"selectedTabID":"$last"}""", "UTF-8"))
            tabBar.tabsFlow.value.filter { it.isSelected }.map { it.id } == listOf(last)
        }
    }
}
