/*
 * Year-and-month picker view built from two wheel pickers in the inflated layout, with the third
 * (day) wheel hidden. Optional minDate and maxDate bound the choice. Setting either bound clamps
 * it against the other, refreshes the year list and passes the old and new bound triples to f. The
 * wheels report positions, and g, m and the year getter convert between positions and values by
 * offsetting years by the year of minDate, which is 0 when unset. Bounds and the current choice
 * travel as (year, zero-based month, 0) triples.
 */
package com.ralrivan.presentation.dortalor.calendar.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralrivan.R
import databinding.DatePickerViewBinding
import java.lang.ref.WeakReference
import java.text.DateFormatSymbols
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import sh.tyy.wheelpicker.core.TextWheelPickerView
import sh.tyy.wheelpicker.core.a_2
import sh.tyy.wheelpicker.core.e_2

class DatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : e_2(context, attrs, defStyleAttr), a_2.d_2 {

    private val divider = View(context).apply {
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_0d000000))
    }

    var minDate: Date? = null
        set(value) {
            // Clamps the new minimum so it never lies after maxDate; for example, a max of
            // 2024-03-01 and a value of 2025-01-01 give 2024-03-01.
            val realValue = if (value != null && maxDate != null) {
                minOf(maxDate!!, value)
            } else value

            // The bound triple is captured before the field changes so that the old and new values
            // can both go to f.
            val oldMaxData = e()
            // Setting the same value returns here, before any calendar, wheel or year-list update.
            if (field == realValue) {
                return
            }
            field = realValue

            // On null the calendar keeps its old time, but e() then returns null because it checks
            // minDate first.
            realValue?.let { minCalendar.time = it }
            val newMaxData = e()
            e()?.let { l(it, false) }
            f(oldMaxData, newMaxData)
            updateYearRange()
        }

    private val minCalendar = Calendar.getInstance()

    var maxDate: Date? = null
        set(value) {
            // Clamps the other way, so maxDate is never before minDate.
            val realValue = if (value != null && minDate != null) {
                maxOf(minDate!!, value)
            } else value

            val oldMaxData = d()
            if (field == realValue) {
                return
            }
            field = realValue

            realValue?.let { maxCalendar.time = it }
            val newMaxData = d()
            d()?.let { k(it, false) }
            f(oldMaxData, newMaxData)
            updateYearRange()
        }

    private val maxCalendar = Calendar.getInstance()

    private val yearAdapter: DatePickerAdapter = DatePickerAdapter(WeakReference(this))
    private val monthAdapter: DatePickerAdapter = DatePickerAdapter(WeakReference(this))
    private val dayAdapter: DatePickerAdapter = DatePickerAdapter(WeakReference(this))

    private val binding = DatePickerViewBinding.inflate(LayoutInflater.from(context), this)
    private val monthPicker = binding.midPicker
    private val yearPicker = binding.leftPicker

    init {
        monthPicker.setAdapter(monthAdapter)

        // Twelve fixed entries with ids 0 to 11, matching Calendar's zero-based months, labelled
        // with short month names from the default locale.
        monthAdapter.g(
            (0..11).map {
                TextWheelPickerView.a_2(
                    it.toString(),
                    DateFormatSymbols.getInstance().shortMonths[it]
                )
            }
        )

        yearPicker.setAdapter(yearAdapter)
        updateYearRange()
        addView(divider)
        // Layout params are read after addView has assigned them; the divider then spans the
        // width, is one wheel row high and is centred vertically.
        val layoutParams = divider.layoutParams
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.text_wheel_picker_item_height)
            layoutParams.gravity = Gravity.CENTER_VERTICAL
        }

        // Only year and month are shown; dayAdapter is never filled and i() does nothing.
        binding.rightPicker.visibility = View.GONE

        // Add wheel listener
        monthPicker.setWheelListener(this)
        yearPicker.setWheelListener(this)

        // Scroll to today
        val today = Calendar.getInstance()
        // At this point minDate is still null, so the year offset is 0 and the year list runs from
        // year 0 to the current year.
        scrollToYearMonth(today[Calendar.YEAR], today[Calendar.MONTH])
        yearPicker.isHapticFeedbackEnabled = false
        monthPicker.isHapticFeedbackEnabled = false
    }

    /**
     * Builds a zero-padded key so that string comparison matches date order; for example, (2023,
     * 4, 0) becomes 20230400. The bounds from e() and d() also carry day 0, so the check works at
     * month precision. The all -1 triple counts as out of range.
     */
    private fun isDateInRange(date: Triple<Int, Int, Int>): Boolean {
        if (date.first == -1 && date.second == -1 && date.third == -1) return false

        val dateStr = String.format("%04d%02d%02d", date.first, date.second, date.third)
        e()?.let {
            val minDateStr = String.format("%04d%02d%02d", it.first, it.second, it.third)
            if (dateStr < minDateStr) return false
        }

        d()?.let {
            val maxDateStr = String.format("%04d%02d%02d", it.first, it.second, it.third)
            if (dateStr > maxDateStr) return false
        }

        return true
    }

    private fun yearOf(date: Date?): Int {
        // With no date the year offset is 0, so year positions then equal year values.
        date ?: return 0
        return date.toInstant().atZone(ZoneId.systemDefault()).year
    }

    private fun updateYearRange() {
        val minYear = yearOf(minDate)
        // Without maxDate the list runs to the later of minYear and the current year; for example,
        // minDate in 2020 and today in 2024 give 2020..2024, which is five entries.
        val maxYear = if (maxDate == null) maxOf(minYear, Calendar.getInstance()[Calendar.YEAR]) else yearOf(maxDate)
        val years = (minYear..maxYear)
        // Each entry keeps the plain year as its id and shows the year followed by a suffix.
        yearAdapter.g(years.map { TextWheelPickerView.a_2(it.toString(), "$it년") })
    }

    // Called when a picker's selection changes
    override fun a(picker: a_2, index: Int) {
        // The month list is redrawn after a year change only when at least one bound exists.
        if ((minDate != null || maxDate != null) && picker == yearPicker) {
            monthAdapter.notifyDataSetChanged()
        }
        isDateInRange(getCurrentData())
    }

    // Called when the wheel scroll state changes; 0 means idle
    override fun c(state: Int) {
        // Only the idle state, 0, triggers j(true).
        if (state == 0) {
            j(true)
        }
    }

    // Upper bound as (year, month, 0), or null when there is no max date
    override fun d(): Triple<Int, Int, Int>? {
        return if (maxDate == null) null else Triple(
            maxCalendar[Calendar.YEAR],
            maxCalendar[Calendar.MONTH],
            0
        )
    }

    // Lower bound as (year, month, 0), or null when there is no min date
    override fun e(): Triple<Int, Int, Int>? {
        return if (minDate == null) null else Triple(
            minCalendar[Calendar.YEAR],
            minCalendar[Calendar.MONTH],
            0
        )
    }

    // Scrolls the year picker to the given year
    override fun g(index: Int, animate: Boolean, onFinished: (() -> Unit)?) {
        if (year == index) {
            onFinished?.invoke()
        } else {
            // Converts a year to a wheel position; for example, year 2023 with minDate in 2020
            // gives position 3.
            yearPicker.d(index - yearOf(minDate), animate, onFinished)
        }
    }

    override fun getAdapters(): Triple<DatePickerAdapter, DatePickerAdapter, DatePickerAdapter> {
        return Triple(yearAdapter, monthAdapter, dayAdapter)
    }

    override fun getCurrentData(): Triple<Int, Int, Int> {
        return Triple(year, month, 0)
    }

    /**
     * The inverse of g: position 3 with minDate in 2020 reads as 2023.
     */
    val year
        get() = yearPicker.selectedIndex + yearOf(minDate)
    val month
        get() = monthPicker.selectedIndex

    // Scrolls the month picker to the given month index
    override fun h(index: Int, animate: Boolean, onFinished: (() -> Unit)?) {
        if (month == index) {
            onFinished?.invoke()
        } else {
            monthPicker.d(index, animate, onFinished)
        }
    }

    override fun i(index: Int, animate: Boolean, onFinished: (() -> Unit)?) {
        // day picker is not supported
    }

    // Maps an adapter position to its value; year positions are offset by the min year
    override fun m(adapter: RecyclerView.Adapter<*>, position: Int): Int {
        // Month positions pass through unchanged.
        return if (adapter == yearAdapter) position + yearOf(minDate) else position
    }

    fun scrollToYearMonth(year: Int, month: Int) {
        // The month scroll starts only in the year scroll's completion callback, so the two wheels
        // move in sequence.
        g(year, animate = false) {
            h(month, animate = false) {
                h(month, animate = false) {
                }
            }
        }
    }
}
