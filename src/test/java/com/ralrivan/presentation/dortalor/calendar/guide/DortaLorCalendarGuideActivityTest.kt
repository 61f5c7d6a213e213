/*
 * Opens the calendar, taps its info icon and checks that the started intent targets the guide
 * activity. It then builds the guide from that same intent, taps close, and checks that the guide
 * finishes and that the server's event log receives the confirm event.
 */
package com.ralrivan.presentation.dortalor.calendar.guide

import android.view.View
import com.ralrivan.R
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.dortalor.DortaLorServer
import com.ralrivan.presentation.dortalor.calendar.DortaLorCalendarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The calendar's info icon opens the calendar guide; closing it logs the confirm event and ends the screen. */
@RunWith(RobolectricTestRunner::class)
class DortaLorCalendarGuideActivityTest {
    companion object {
        @ClassRule @JvmField val server = StandInServerRule()
    }

    @Test
    fun theCalendarsInfoIconOpensTheGuideWhichClosesWithItsConfirmEvent() {
        val calendar = Robolectric.buildActivity(DortaLorCalendarActivity::class.java).setup().get()
        val info = calendar.findViewById<View>(R.id.calendarInfoImage)!!
        // The icon's content description must be the calendar guide string, which makes it the
        // label screen readers announce.
        assertEquals(calendar.getString(R.string.dortalor_calendar_guide), info.contentDescription)
        info.performClick()
        val opened = shadowOf(calendar).nextStartedActivity
        assertEquals(DortaLorCalendarGuideActivity::class.java.name, opened.component!!.className)

        // Building the guide from the captured intent gives it the same extras the calendar sent.
        val activity = Robolectric.buildActivity(DortaLorCalendarGuideActivity::class.java, opened).setup().get()
        activity.findViewById<View>(app.R.id.closeButton)!!.performClick()

        assertTrue(activity.isFinishing)
        // Logging is asynchronous, so the test polls the events endpoint until the event name
        // appears.
        DortaLorServer.waitFor { DortaLorServer.call("/m/log/api/v1/events").contains("캘린더_정보안내_확인") }
    }
}
