/*
 * Checks the personal widget receiver's handling of its enabled broadcast when exact alarms are
 * not allowed. The test first stores the server's personal widget data in preferences, then sends
 * ACTION_APPWIDGET_ENABLED. It waits for the profile state to become a success holding today's
 * widget data, and then checks for the unique midnight work queued for the next midnight.
 */
package com.ralrivan.presentation.dortalor.widget.personalmode

import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.cycle.TodayWidgetData
import app.di2.OrderRepositoryProvider
import app.injection.DependencyProvider
import app.prefs.PreferenceKey
import com.google.gson.JsonParser
import com.ralrivan.APPlication
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.dortalor.DortaLorServer
import dagger.hilt.android.EntryPointAccessors
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlarmManager
import statusbar.UiState

/** The personal widget's first placement without exact alarms starts the midnight work, which draws today from the stored data. */
@RunWith(RobolectricTestRunner::class)
class DortaLorPersonalWidgetReceiverTest {
    companion object {
        @ClassRule @JvmField val server = StandInServerRule()
    }

    @Test
    fun theMidnightWorkDrawsTodayFromTheStoredDataAndBooksTheNextMidnight() {
        val app = RuntimeEnvironment.getApplication()
        // A five-day period that began yesterday covers today as its second day, so today should
        // read MENSTRUATING.
        DortaLorServer.savePeriod(LocalDate.now().minusDays(1), 5)
        // Only the data object of the server's response is stored, as JSON text.
        val stored = JsonParser.parseString(DortaLorServer.call("/dortalor/api/v1/widget/personal")).asJsonObject.get("data").toString()
        val store = EntryPointAccessors.fromApplication(APPlication.getInstance(), DependencyProvider::class.java).preferenceRepository
        // Writing the preference before the broadcast means the work draws today from this stored
        // data.
        runBlocking { store.execute(PreferenceKey.PREFERENCE_DORTALOR_WIDGET_PERSONAL_MODE, stored) }
        val profile = EntryPointAccessors.fromApplication(APPlication.getInstance(), OrderRepositoryProvider::class.java).orderRepository()
        // Exact alarms are not allowed here, so the enabled broadcast starts the midnight work.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)

        DortaLorPersonalWidgetReceiver().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
        // The work runs asynchronously, so the test polls the profile state until it becomes a
        // success.
        DortaLorServer.waitFor { profile.observeProfile().value is UiState.Success<*> }

        val today = (profile.observeProfile().value as UiState.Success<*>).value as TodayWidgetData
        // The cycle state's date is today without dashes, in yyyyMMdd form.
        assertEquals(LocalDate.now().toString().replace("-", ""), today.cycleState?.date)
        assertEquals("MENSTRUATING", today.cycleState?.userMensesCycleState)
        // the next run waits for the coming midnight
        val midnight = LocalDate.now().plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        DortaLorServer.waitFor {
            // Any enqueued run in the unique work that starts no earlier than one second before
            // that midnight is accepted.
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("DortaLorWidgetMidnightWork").get()
                .any { it.state == WorkInfo.State.ENQUEUED && it.nextScheduleTimeMillis >= midnight - 1000 }
        }
    }
}
