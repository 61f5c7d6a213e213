package com.ralrivan.feature.telrilor.presentation

import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.chip.Chip
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralrivan.StandInServerRule
import com.ralrivan.waitFor
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The notification inbox on the stand-in server, from the app's start through its graph. */
@RunWith(RobolectricTestRunner::class)
class TelriLorListActivityTest {
    @get:Rule val server = StandInServerRule()
    private val base = server.base

    @Before
    fun pointAtServer() {
        // Firebase Sessions (started with the app) binds its lifecycle service, which Robolectric connects
        // with no binder: the SDK's first message throws on a Firebase thread, and Crashlytics' handler
        // would end the process. Such a throw is only printed here.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
    }

    private fun launch(): TelriLorListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TelriLorListActivity::class.java)
            .putExtra("url", "$base/m/mtn?t_page=home&t_click=bell")
        return Robolectric.buildActivity(TelriLorListActivity::class.java, intent).setup().get()
    }

    private fun json(path: String): JsonObject = JsonParser.parseString(URL("$base$path").readText()).asJsonObject

    private fun loggedEvents() = json("/m/log/api/v1/events").getAsJsonArray("events")
        .map { JsonParser.parseString(it.asJsonObject["body"].asString).asJsonObject }
        .associateBy { it["event_type"].asString }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun started(activity: TelriLorListActivity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    private fun chips(activity: TelriLorListActivity): List<Chip> =
        (0 until activity.binding.categoryChips.childCount).map { activity.binding.categoryChips.getChildAt(it) as Chip }

    /** Waits for the screen to start what [action] asks for, and returns that. */
    private fun startedBy(activity: TelriLorListActivity, wanted: (Intent) -> Boolean, action: () -> Unit): Intent {
        started(activity)
        action()
        val opened = mutableListOf<Intent>()
        waitFor(800) { opened += started(activity); opened.any(wanted) }
        return opened.first(wanted)
    }

    @Test
    fun listsTheServersNotificationsByCategoryAndMarksOneRead() {
        org.robolectric.shadows.ShadowLog.stream = System.err
        org.robolectric.shadows.ShadowLog.setLoggable("FirebaseCrashlytics", android.util.Log.VERBOSE)
        val activity = launch()
        val list = activity.binding.listView
        waitFor(800) { (list.adapter?.itemCount ?: 0) > 0 }
        // the first page of everything (30 of 32), the server's categories as chips, the first checked
        assertEquals(30, list.adapter!!.itemCount)
        val chips = chips(activity)
        assertEquals(listOf("All", "Orders", "Benefits", "Notices", "Events"), chips.map { it.text.toString() })
        assertTrue(chips[0].isChecked)
        // scrolled to its end, the list loads the next (last) page
        list.smoothScrollToPosition(29)
        waitFor(800) { list.adapter!!.itemCount == 32 }

        // the Orders chip lists the orders only, newest first, with their age
        chips[1].performClick()
        waitFor(800) { list.adapter!!.itemCount == 10 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("Orders 3", "Message 3 about orders", "Orders", "21시간 전"), texts(row))

        // a tap marks it read on the server and opens its page in the web stack
        val link = startedBy(activity, { it.action == Intent.ACTION_VIEW }) { row.performClick() }
        assertEquals(activity.packageName, link.`package`)
        assertEquals("olivescreen://home", link.dataString!!.substringBefore('?'))
        assertEquals("$base/m/mtn/inbox/3", link.data!!.getQueryParameter("url"))
        val read = json("/m/push/api/v1/member/pushes?linkType=ORDER&page=0").getAsJsonArray("data")
            .map { it.asJsonObject }.first { it["pushSeq"].asString == "P3" }
        assertTrue(read["isClicked"].asBoolean)

        // the page view, the chip and the row each went to the server log under its own event
        waitFor(800) { "알림함_알림유형" in loggedEvents() }
        val events = loggedEvents()
        assertEquals("bell", events.getValue("알림함_진입_페이지").getAsJsonObject("event_properties")["click_source"].asString)
        assertEquals("Orders", events.getValue("알림함_카테고리chip").getAsJsonObject("event_properties")["category_type"].asString)
        assertEquals("Orders", events.getValue("알림함_알림유형").getAsJsonObject("event_properties")["category_type"].asString)
    }

    @Test
    fun withNotificationsOffItShowsTheAgreementPrompt() {
        // the member turned pushes off, and the device's notifications are off
        val agree = URL("$base/m/app/api/v1/push-agree").openConnection() as HttpURLConnection
        agree.requestMethod = "POST"
        agree.doOutput = true
        agree.outputStream.use { it.write("pushAgreeYn=N".toByteArray()) }
        assertEquals(200, agree.responseCode)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)

        val activity = launch()
        waitFor(800) { chips(activity).size == 5 }
        assertEquals(View.VISIBLE, activity.binding.alarmOffLayout.visibility)
        // a category without notifications: the prompt to turn them on instead of the list
        chips(activity)[4].performClick()
        val prompt = activity.binding.emptyStateBinding
        waitFor(800) { prompt.root.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.binding.listView.visibility)
        assertEquals("Turn on notifications", prompt.title.text.toString())
        assertEquals("Settings", prompt.actionButton.text.toString())

        // its button opens the push settings page, logged as the push-off button of that category
        val settingsPage = startedBy(activity, { it.action == Intent.ACTION_VIEW }) { prompt.actionButton.performClick() }
        assertEquals("$base/m/mtn/setting/push", settingsPage.data!!.getQueryParameter("url"))
        waitFor(800) { "알림함_알림X_설정하기" in loggedEvents() }
        assertEquals("Events", loggedEvents().getValue("알림함_알림X_설정하기").getAsJsonObject("event_properties")["category_type"].asString)
        // the banner opens the app's notification settings, logged as the device-alarm button
        val settings = startedBy(activity, { it.action == Settings.ACTION_APP_NOTIFICATION_SETTINGS }) { activity.binding.subtitleText.performClick() }
        assertEquals(app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        waitFor(800) { "알림함_기기알림켜기" in loggedEvents() }
    }

    @Test
    fun theSettingsLinkOpensTheSettingsPageAndTheListReloadsOnReturn() {
        val activity = launch()
        val list = activity.binding.listView
        waitFor(800) { (list.adapter?.itemCount ?: 0) > 0 }
        list.smoothScrollToPosition(29)
        waitFor(800) { list.adapter!!.itemCount == 32 }

        // the settings link opens the push settings page with the inbox's own tracking values
        val page = startedBy(activity, { it.hasExtra("url") }) { activity.binding.bottomDivider.performClick() }
        assertEquals("com.ralrivan.presentation.setting.alarm.setting.AlarmSettingScreenActivity", page.component!!.className)
        assertEquals("$base/m/mtn/setting/push?t_page=home&t_click=bell", page.getStringExtra("url"))
        waitFor(800) { "알림함_알림설정" in loggedEvents() }

        // back from it, the list is loaded again from its first page
        shadowOf(activity).receiveResult(page, android.app.Activity.RESULT_CANCELED, null)
        waitFor(800) { list.adapter!!.itemCount == 30 }
    }
}
