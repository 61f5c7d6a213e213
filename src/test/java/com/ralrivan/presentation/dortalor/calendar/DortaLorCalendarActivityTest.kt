/*
 * Checks the period calendar screen against period and symptom data seeded on the server rule's
 * server before the activity is built. The open helper starts the activity, finds its data binding
 * and blocks until the calendar adapter has rows. The day helper then reads a day's model from the
 * adapter's list, and the holder helper reads the bound row view for that day. Seeding has to
 * happen before open, since the assertions read what the screen loaded when it started. The second
 * test also drives edit mode and then reads the saved periods back from the server.
 */
package com.ralrivan.presentation.dortalor.calendar

import android.app.Activity
import android.view.View
import app.cycle.PeriodType
import app.databinding.ContentScreenBinding
import androidx.databinding.DataBindingUtil
import calendar.ui.CalendarAdapter
import calendar.ui.DayViewHolder
import calendaritems.CalendarDay
import com.ralrivan.StandInServerRule
import com.ralrivan.presentation.dortalor.DortaLorServer
import com.ralrivan.presentation.dortalor.calendar.symptom.DortaLorSymptomActivity
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The period calendar on the stand-in server's period data. */
@RunWith(RobolectricTestRunner::class)
class DortaLorCalendarActivityTest {
    companion object {
        /**
         * As a class rule, one server instance is set up around the whole class, so every test
         * here talks to the same server.
         */
        @ClassRule @JvmField val server = StandInServerRule()
    }

    /**
     * JUnit builds a new instance for each test, so each test gets its own today, and every date
     * in the tests is an offset from it.
     */
    private val today: LocalDate = LocalDate.now()

    /**
     * Returns the activity together with the binding of its content layout, once the calendar list
     * holds at least one row.
     */
    private fun open(): Pair<DortaLorCalendarActivity, ContentScreenBinding> {
        val activity = Robolectric.buildActivity(DortaLorCalendarActivity::class.java).setup().get()
        // The first child of android.R.id.content is the root of the inflated layout; getBinding
        // gives null if that view was not bound through data binding, and the !! turns that into
        // an immediate failure.
        val binding = DataBindingUtil.getBinding<ContentScreenBinding>(activity.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })!!
        // The rows arrive from the server after setup, so reading the list before this wait could
        // find it empty.
        DortaLorServer.waitFor { (binding.itemList.adapter as CalendarAdapter).currentList.isNotEmpty() }
        return activity to binding
    }

    /**
     * Only CalendarDay rows are searched, so rows of any other type are skipped; first throws if
     * no day row has the date.
     */
    private fun ContentScreenBinding.day(date: LocalDate): CalendarDay =
        (itemList.adapter as CalendarAdapter).currentList.filterIsInstance<CalendarDay>().first { it.day?.date == date }

    /**
     * A RecyclerView only keeps holders for positions it has laid out, so the list is scrolled to
     * the day's position and then measured and laid out at a fixed 1080 by 1920 size; without
     * that, findViewHolderForAdapterPosition could return null and the cast would fail.
     */
    private fun ContentScreenBinding.holder(date: LocalDate): DayViewHolder {
        val adapter = itemList.adapter as CalendarAdapter
        val position = adapter.currentList.indexOf(day(date))
        itemList.scrollToPosition(position)
        itemList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        itemList.layout(0, 0, 1080, 1920)
        return itemList.findViewHolderForAdapterPosition(position) as DayViewHolder
    }

    @Test
    fun showsTheServersPeriodsWithTheNextOneExpected() {
        // A five-day period that began two days ago covers today as its third day, so today is
        // REAL and the day before the start has no type. The expected type is checked 28 days
        // after the start, which ties the assertion to a 28-day cycle.
        DortaLorServer.savePeriod(today.minusDays(2), 5)
        val (_, binding) = open()

        assertEquals(PeriodType.REAL, binding.day(today).day?.periodType)
        // Only the bound row shows the thumbnail, which is why this check goes through a holder
        // and not the day model.
        assertEquals(View.VISIBLE, binding.holder(today).binding.thumbnail.visibility)
        assertEquals(PeriodType.EXPECTED, binding.day(today.minusDays(2).plusDays(28)).day?.periodType)
        assertEquals(null, binding.day(today.minusDays(3)).day?.periodType)
        // the title names the month shown
        assertTrue(binding.appName.text.toString().contains(today.monthValue.toString()))
    }

    @Test
    fun choosingADayShowsItsRecordAndSavedPeriodsComeBack() {
        val recorded = today.minusDays(4)
        // This period runs from 40 to 36 days ago, so neither the recorded day, four days ago, nor
        // the two days marked in edit mode fall inside it.
        DortaLorServer.savePeriod(today.minusDays(40), 5)
        // Posting to the symptoms endpoint records ACNE on the recorded day, so the calendar later
        // flags that day with hasSymptom.
        DortaLorServer.call("/dortalor/api/v1/symptoms", """{"symptomDate":"${DortaLorServer.date(recorded)}","symptomList":["ACNE"]}""")
        val (activity, binding) = open()

        assertTrue(binding.day(recorded).hasSymptom)
        binding.holder(recorded).binding.calendarItemLayout.performClick()
        // Selecting the day loads its record asynchronously, and the toolbar title turning to
        // "Acne" shows the record has arrived.
        DortaLorServer.waitFor { binding.toolbarLayout.textTitle.text.toString() == "Acne" }
        assertEquals(View.VISIBLE, binding.toolbarLayout.groupBottom.visibility)
        assertTrue(binding.toolbarLayout.textLabelTwo.text.contains("${recorded.dayOfMonth}"))

        // the record button opens the symptom screen for that day
        binding.toolbarLayout.dividerTop.performClick()
        // nextStartedActivity takes the most recent started intent off the shadow's queue, so a
        // second read would not return it again.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DortaLorSymptomActivity::class.java.name, started.component?.className)
        // The chosen day goes to the symptom screen as a serializable LocalDate under the
        // SYMPTOM_RECORD_DAY extra.
        assertEquals(recorded, started.getSerializableExtra("SYMPTOM_RECORD_DAY"))

        // edit mode: two days marked as period and saved; the server keeps them and the grid shows them
        binding.countText.performClick()
        binding.holder(today.minusDays(1)).binding.calendarItemLayout.performClick()
        binding.holder(today).binding.calendarItemLayout.performClick()
        binding.emptyText.performClick()
        // The count text showing again is what this test uses to know that the save has finished.
        DortaLorServer.waitFor { binding.countText.visibility == View.VISIBLE }
        // Only the first ten characters of the formatted date are looked for, so the rest of the
        // server's form of the date does not have to match.
        assertTrue(DortaLorServer.call("/dortalor/api/v1/periods").contains(DortaLorServer.date(today.minusDays(1)).take(10)))
        assertEquals(PeriodType.REAL, binding.day(today).day?.periodType)
        // The next expected period is now counted from yesterday, the first day marked, and no
        // longer from the period 40 days ago.
        assertEquals(PeriodType.EXPECTED, binding.day(today.minusDays(1).plusDays(28)).day?.periodType)
        // The result code is still the default RESULT_CANCELED, so saving in edit mode does not
        // set an OK result on the activity.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
