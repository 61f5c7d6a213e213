package com.ralrivan.presentation.dortalor.calendar.guide

import android.view.View
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.dortalor.DortaLorServer
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The calendar guide opens; closing it logs the confirm event and ends the screen. */
@RunWith(RobolectricTestRunner::class)
class DortaLorCalendarGuideActivityTest {
    companion object {
        @ClassRule @JvmField val server = StandInServerRule()
    }

    @Test
    fun opensAndClosesWithItsConfirmEvent() {
        val activity = Robolectric.buildActivity(DortaLorCalendarGuideActivity::class.java).setup().get()
        val close = activity.findViewById<View>(app.R.id.closeButton)!!

        close.performClick()

        assertTrue(activity.isFinishing)
        DortaLorServer.waitFor { DortaLorServer.call("/m/log/api/v1/events").contains("캘린더_정보안내_확인") }
    }
}
