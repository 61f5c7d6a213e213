/*
 * Presents year and month wheels on top of the e_2 base view, bounded by optional minimum and
 * maximum dates. Year rows run from the year of minDate to the year of maxDate, so each row index
 * is an offset from the minimum year. The year getter, g and m all convert between index and year
 * with that offset. Month rows are twelve fixed entries indexed 0–11. Setting either bound clamps
 * it against the other and rebuilds the year list, and e and d expose the bounds to the base as
 * (year, month, 0) triples.
 */
package com.ralrivan.presentation.dortalor.calendar.view

import device.dpToPx
import pickerbinding.WCareCalendarDatePickerBinding
import kotlin.Triple as AdapterItem
import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import comparison.DateRangeUtils
import java.lang.ref.WeakReference
import java.text.DateFormatSymbols
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import wheelpicker.core.TextWheelPickerView
import wheelpicker.core.a_2
import wheelpicker.core.e_2

class DortaLorCalendarDatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : e_2(context, attrs, defStyleAttr), a_2.b_3 {

    /**
     * Highlight drawn behind the centre row; init sizes it to 33dp and centres it vertically.
     */
    private val backgroundView = View(context).apply {
        background = ContextCompat.getDrawable(context, R.drawable.dortalor_calendar_selected_background)
    }

    /**
     * The bounds are kept as calendars so that e and d can read their year and month. Each
     * calendar is updated only when its bound is set to a non-null date.
     */
    private val minCalendar = Calendar.getInstance()
    private val maxCalendar = Calendar.getInstance()

    /**
     * Each adapter holds this view only through a weak reference, so the adapters don't keep it
     * alive.
     */
    private val yearAdapter = WeakWheelAdapter(WeakReference(this))
    private val monthAdapter = WeakWheelAdapter(WeakReference(this))
    private val dayAdapter = WeakWheelAdapter(WeakReference(this))

    private val binding = WCareCalendarDatePickerBinding.inflate(LayoutInflater.from(context), this)
    private val monthWheel = binding.monthWheel.apply {
        adapter = monthAdapter
    }
    private val yearWheel = binding.yearWheel.apply {
        adapter = yearAdapter
    }

    /**
     * With a minimum year of 2020, index 3 gives 2023. Without minDate the offset is 0, so the
     * year equals the index.
     */
    val year: Int
        get() = yearWheel.selectedIndex + yearOf(minDate)

    val month: Int
        get() = monthWheel.selectedIndex

    var minDate: Date? = null
        set(value) {
            // The minimum never goes past the current maximum.
            val max = maxDate
            val minDate = if (value != null && max != null) {
                DateRangeUtils.minOf(max, value)
            } else {
                value
            }

            // Assigning a bound equal to the current one returns before anything is recomputed or
            // rebuilt.
            if (field == minDate) return

            // The triple from e is captured before and after the change, and both are handed to f.
            val prevMin = e()
            field = minDate
            minDate?.let {
                minCalendar.time = it
            }
            val newMin = e()

            e()?.let { l(it, false) }

            f(prevMin, newMin)
            populateYears()
        }

    var maxDate: Date? = null
        set(value) {
            // The maximum never goes before the current minimum.
            val min = minDate
            val maxDate = if (value != null && min != null) {
                DateRangeUtils.maxOf(min, value)
            } else {
                value
            }

            if (field == maxDate) return

            val prevMax = d()
            field = maxDate
            maxDate?.let {
                maxCalendar.time = it
            }
            val newMax = d()

            d()?.let { k(it, false) }

            f(prevMax, newMax)
            populateYears()
        }

    init {
        monthAdapter.g(
            List(12) {
                TextWheelPickerView.a_2(
                    it.toString(),
                    DateFormatSymbols.getInstance().shortMonths[it]
                )
            }
        )
        // Here both bounds are still null, so this first call builds a single row for year 0; each
        // bound setter rebuilds the list later.
        populateYears()

        addView(backgroundView)
        (backgroundView.layoutParams as? FrameLayout.LayoutParams)?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = 33.dpToPx(context)
            gravity = Gravity.CENTER_VERTICAL
        }
        binding.dividerView.visibility = View.GONE

        monthWheel.setWheelListener(this)
        yearWheel.setWheelListener(this)

        // Starts on the current year and month; Calendar.MONTH is already 0-based like the month
        // wheel.
        val now = Calendar.getInstance()
        setYearMonth(now[Calendar.YEAR], now[Calendar.MONTH])
    }

    // Compares the date as a yyyyMMdd string against the min and max bounds.
    private fun isDateInRange(item: AdapterItem<Int, Int, Int>): Boolean {
        // A triple of all -1 is treated as out of range before any formatting.
        if (item.component1() == -1 &&
            item.component2() == -1 &&
            item.component3() == -1
        ) {
            return false
        }
        // Zero padding to a fixed width makes string order match date order. For example, (2023,
        // 4, 0) gives 20230400, which sorts after a minimum of 20221100.
        val current = String.format(
            "%04d%02d%02d",
            item.component1(),
            item.component2(),
            item.component3()
        )

        val rangeMin = e()
        if (rangeMin != null) {
            val min = String.format(
                "%04d%02d%02d",
                rangeMin.component1(),
                rangeMin.component2(),
                rangeMin.component3()
            )

            if (current < min) return false
        }

        val rangeMax = d()
        if (rangeMax != null) {
            val max = String.format(
                "%04d%02d%02d",
                rangeMax.component1(),
                rangeMax.component2(),
                rangeMax.component3()
            )

            if (current > max) return false
        }

        return true
    }

    private fun populateYears() {
        // If the maximum's year is below the minimum's, the range is empty and no years are shown.
        // This happens, for example, when only minDate is set, because the maximum year then
        // counts as 0.
        yearAdapter.g(
            IntRange(yearOf(minDate), yearOf(maxDate)).map { year ->
                TextWheelPickerView.a_2(
                    year.toString(),
                    "${year}년"
                )
            }
        )
    }

    private fun yearOf(date: Date?): Int {
        // Uses the device's time zone, so a date near midnight on 31 December can give a different
        // year in another zone.
        return date?.toInstant()?.atZone(ZoneId.systemDefault())?.year ?: 0
    }

    override fun i(day: Int, shouldAnimate: Boolean, animateFinished: (() -> Unit)?) {
    }

    override fun h(month: Int, shouldAnimate: Boolean, animateFinished: (() -> Unit)?) {
        // If the wheel already shows the month, the callback runs at once instead of after a
        // scroll.
        if (this.month == month) {
            animateFinished?.invoke()
            return
        }
        monthWheel.d(month, shouldAnimate, animateFinished)
    }

    override fun g(
        year: Int,
        shouldAnimate: Boolean,
        animateFinished: (() -> Unit)?
    ) {
        if (this.year == year) {
            animateFinished?.invoke()
            return
        }
        // The index is the offset from the minimum year, so 2023 with a minimum of 2020 selects
        // row 3.
        val yearIndex = year - yearOf(minDate)
        yearWheel.d(yearIndex, shouldAnimate, animateFinished)
    }

    override fun a(
        picker: a_2,
        position: Int
    ) {
        // A year change, when either bound is set, rebinds the month rows so they are drawn again
        // for the new year.
        if ((minDate != null || maxDate != null) && picker == yearWheel) {
            monthAdapter.notifyDataSetChanged()
        }
        isDateInRange(currentData)
    }

    override fun c(newState: Int) {
        // Only the idle state is handled; dragging and settling are ignored.
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> j(true)
        }
    }

    override fun e(): AdapterItem<Int, Int, Int>? {
        return minDate?.let {
            // The day slot is fixed at 0 because only the year and month wheels are shown and i
            // ignores day requests.
            AdapterItem(minCalendar[Calendar.YEAR], minCalendar[Calendar.MONTH], 0)
        }
    }

    override fun d(): AdapterItem<Int, Int, Int>? {
        return maxDate?.let {
            AdapterItem(maxCalendar[Calendar.YEAR], maxCalendar[Calendar.MONTH], 0)
        }
    }

    override val adapters: AdapterItem<WeakWheelAdapter, WeakWheelAdapter, WeakWheelAdapter> get() {
        return AdapterItem(yearAdapter, monthAdapter, dayAdapter)
    }

    override val currentData: AdapterItem<Int, Int, Int> get() {
        return AdapterItem(year, month, 0)
    }

    override fun m(
        adapter: RecyclerView.Adapter<*>,
        index: Int
    ): Int {
        return when (adapter) {
            // Maps a row back to its value: year rows add the minimum year, while month rows are
            // already the month.
            yearAdapter -> index + yearOf(minDate)
            else -> index
        }
    }

    fun setYearMonth(year: Int, month: Int) {
        g(year, false, null)
        h(month, false, null)
        h(month, false, null)
    }
}
