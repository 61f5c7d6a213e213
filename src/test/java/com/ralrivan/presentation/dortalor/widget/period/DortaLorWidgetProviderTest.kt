/*
 * Drives the period widget provider directly through onReceive with the app's broadcast actions,
 * against a widget id bound in the shadow AppWidgetManager. The test writes the stored dates and
 * the widget theme through the provider's repository, then asks for an update and reads the day
 * count from the rendered view. It then saves a dark theme through the widget settings activity
 * and forwards that activity's CONFIGURE_WIDGET broadcast to the provider by hand, and checks the
 * redrawn background. Last, it replaces the dates with past ones and expects the default text.
 */
package com.ralrivan.presentation.dortalor.widget.period

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.ralrivan.StandInServerRule
import org.junit.ClassRule
import org.robolectric.RuntimeEnvironment
import com.ralrivan.R
import com.ralrivan.domain.model.dortalor.WidgetTheme
import com.ralrivan.presentation.dortalor.DortaLorServer
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The period widget draws the days to the next period from the stored data, in the theme chosen in its settings. */
@RunWith(RobolectricTestRunner::class)
class DortaLorWidgetProviderTest {
    companion object {
        @ClassRule @JvmField val server = StandInServerRule()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow manager keeps the views rendered for each widget id, which is how the test reads
     * the widget's views.
     */
    private val manager = shadowOf(AppWidgetManager.getInstance(app))

    @Test
    fun anUpdateDrawsTheDaysToTheNextPeriodAndANewThemeRedrawsIt() {
        val id = 7
        // Binding id 7 to this provider makes the id one of the provider's widgets.
        manager.bindAppWidgetId(id, ComponentName(app, DortaLorWidgetProvider::class.java))
        val provider = DortaLorWidgetProvider()
        // This first broadcast comes before the test uses the provider's repository.
        provider.onReceive(app, Intent("DAY_CHANGE_ALARM"))
        runBlocking {
            // The stored dates are 3 and 31 days ahead, with a 28-day cycle, so the next period is
            // 3 days away.
            provider.dortaLorPeriodRepository.updateItems(arrayListOf(LocalDate.now().plusDays(3), LocalDate.now().plusDays(31)), 28)
            provider.dortaLorPeriodRepository.submitForm(mapOf(id to WidgetTheme.LIGHT))
        }

        provider.onReceive(app, Intent("UPDATE_PERIOD_INFO"))
        DortaLorServer.waitFor { manager.getViewFor(id)?.findViewById<TextView>(R.id.widget_text_period) != null }
        val text = manager.getViewFor(id).findViewById<TextView>(R.id.widget_text_period)!!.text.toString()
        // The d-day string is formatted with 3L because the count is a Long.
        assertEquals(app.getString(R.string.dortalor_widget_period_d_day, 3L), text)

        // the settings screen saves a dark theme and the widget is drawn again in it
        val settings = Robolectric.buildActivity(DortaLorWidgetSettingActivity::class.java,
            Intent(app, DortaLorWidgetSettingActivity::class.java).setAction("CLICK_WIDGET_SETTING").putExtra("WIDGET_ID", id)
                .putExtra("WIDGET_THEME_TYPE", WidgetTheme.LIGHT)).setup().get()
        settings.findViewById<android.view.View>(R.id.darkModeLayout)!!.performClick()
        settings.findViewById<android.view.View>(R.id.saveButton)!!.performClick()
        DortaLorServer.waitFor { settings.isFinishing }
        // The last broadcast sent is the one from the settings save, so it must be
        // CONFIGURE_WIDGET.
        val broadcast = shadowOf(app as android.content.ContextWrapper).broadcastIntents.last()
        assertEquals("CONFIGURE_WIDGET", broadcast.action)
        // Forwarding by hand is needed because this provider instance is not registered to receive
        // the broadcast.
        provider.onReceive(app, broadcast)
        DortaLorServer.waitFor {
            (manager.getViewFor(id).background as? ColorDrawable)?.color == app.getColor(R.color.widget_preview_bg_dark)
        }

        // once every stored date has passed, the widget shows the default text
        runBlocking { provider.dortaLorPeriodRepository.updateItems(arrayListOf(LocalDate.now().minusDays(40), LocalDate.now().minusDays(12)), 28) }
        provider.onReceive(app, Intent("UPDATE_PERIOD_INFO"))
        DortaLorServer.waitFor {
            manager.getViewFor(id).findViewById<TextView>(R.id.widget_text_period)?.text.toString() == app.getString(R.string.dortalor_widget_period_default)
        }
    }
}
