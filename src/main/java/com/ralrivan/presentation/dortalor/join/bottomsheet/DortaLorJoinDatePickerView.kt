/*
 * Builds a three-column year, month and day wheel whose range runs from 1 January three years back
 * up to today. setDate fills the columns and adds a centred selection background. In a posted task
 * it then scrolls each wheel to the given date. The selected values are read back from each
 * wheel's selectedIndex. The overrides a and c reconcile the month and day columns when a wheel
 * changes. After any scroll state has been reported, a selection later than today fires
 * ValidationListener.onInvalidDate.
 */
package com.ralrivan.presentation.dortalor.join.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralrivan.presentation.R
import device.dpToPx
import databinding.DatePickerViewBinding
import java.lang.ref.WeakReference
import java.time.LocalDate
import wheelpicker.core.TextWheelPickerView
import wheelpicker.core.a_2
import wheelpicker.core.b_2
import wheelpicker.core.d_2
import wheelpicker.core.e_2

class DortaLorJoinDatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : e_2(context, attrs, defStyleAttr), a_2.b_3 {

    interface ValidationListener {
        fun onInvalidDate()
    }

    /**
     * When the current year is Y, this is 1 January of Y-3, so the year column covers Y-3 through
     * Y, four rows.
     */
    private val minDate = LocalDate.now().minusYears(3)
        .withMonth(1)
        .withDayOfMonth(1) // 최소 가입일
    /**
     * Both today and minDate are fixed when the view is constructed and are reused by every range
     * and validation check.
     */
    private val today = LocalDate.now()

    private val binding = DatePickerViewBinding.inflate(LayoutInflater.from(context), this)
    private val yearPicker = binding.leftPicker
    private val monthPicker = binding.midPicker
    private val dayPicker = binding.rightPicker

    private val yearAdapter = DateWheelAdapter(WeakReference(this)) // 년
    private val monthAdapter = DateWheelAdapter(WeakReference(this)) // 월
    private val dayAdapter = DateWheelAdapter(WeakReference(this)) // 일

    override val adapters get() = Triple(yearAdapter, monthAdapter, dayAdapter)

    /**
     * 사용자가 휠을 직접 스크롤했는지 여부.
     *
     * 스크롤 상태 변경이 처음 전달된 이후부터만 오늘 이후 날짜 검증을 수행한다.
     */
    private var userInteracted = false

    private var validationListener: ValidationListener? = null

    init {
        yearPicker.setAdapter(yearAdapter)
        yearPicker.setWheelListener(this)
        monthPicker.setAdapter(monthAdapter)
        monthPicker.setWheelListener(this)
        dayPicker.setAdapter(dayAdapter)
        dayPicker.setWheelListener(this)
    }

    fun setOnValidationEventListener(listener: ValidationListener) {
        this.validationListener = listener
    }

    private fun setInitialDateRange(day: Int) {
        // Rows run from minDate.year to today.year inclusive, so a row index maps to a year by
        // adding minDate.year, as year, g and m rely on.
        val years = List(today.year - minDate.year + 1) {
            TextWheelPickerView.a_2(
                (minDate.year + it).toString(),
                (minDate.year + it).toString() + "년"
            )
        }
        yearAdapter.g(years)

        val months = List(12) {
            TextWheelPickerView.a_2(
                (it + 1).toString(),
                (it + 1).toString() + "월"
            )
        }
        monthAdapter.g(months)

        val days = List(day) {
            TextWheelPickerView.a_2(
                (it + 1).toString(),
                (it + 1).toString() + "일"
            )
        }
        dayAdapter.g(days)
    }

    override fun a(picker: a_2, index: Int) {
        // A month or day of 0 means that wheel's selectedIndex is -1, so there is nothing to
        // reconcile yet.
        if (index == -1) return
        if (year == 0 || month == 0 || day == 0) return
        // A year change refreshes both lower columns because the length of February depends on the
        // year, while a month change only alters the day count.
        when (picker) {
            yearPicker -> {
                refreshMonthAdapter()
                refreshDayAdapter()
            }

            monthPicker -> refreshDayAdapter()
        }
        // 사용자 조작이 시작된 이후에만 오늘 날짜 초과 검증 수행
        if (userInteracted && isAfterToday(currentData)) validationListener?.onInvalidDate()
    }

    /**
     * 년/월 변동에 따라 일(day) 어댑터 아이템 개수 동기화
     */
    private fun refreshDayAdapter() {
        // Gives the length of the selected month, for example 29 for February in a leap year or 30
        // for April.
        val newDays = LocalDate.of(year, month, 1).lengthOfMonth()
        // If the old selection now lies past the end, for example index 30 (day 31) when moving to
        // a 30-day month, a full refresh is issued before the list is replaced.
        if (newDays <= dayPicker.selectedIndex) dayAdapter.notifyDataSetChanged()
        dayAdapter.g(List(newDays) {
            val d = (it + 1).toString()
            TextWheelPickerView.a_2(
                d,
                d + "일"
            )
        })
        dayAdapter.notifyItemChanged(dayPicker.selectedIndex)
    }

    private fun refreshMonthAdapter() {
        if (year == today.year) j(true)
        monthAdapter.notifyItemChanged(monthPicker.selectedIndex)
    }

    override fun c(newState: Int) {
        userInteracted = true
        if (newState == RecyclerView.SCROLL_STATE_IDLE) j(true)
    }

    override fun d(): Triple<Int, Int, Int> {
        return Triple(today.year, today.monthValue, today.dayOfMonth)
    }

    override fun e(): Triple<Int, Int, Int> {
        return Triple(minDate.year, minDate.monthValue, minDate.dayOfMonth)
    }

    override val currentData: Triple<Int, Int, Int>
        get() = Triple(
            year,
            month,
            day
        )

    override fun g(year: Int, animate: Boolean, endAction: (() -> Unit)?) {
        // Converts a year to its row, so with minDate.year at Y-3 a target of Y-1 lands on index
        // 2.
        val targetIndex = year - minDate.year
        yearPicker.d(targetIndex, animate, endAction)
    }

    override fun h(month: Int, animate: Boolean, endAction: (() -> Unit)?) {
        val targetIndex = month - 1
        monthPicker.d(targetIndex, animate, endAction)
    }

    override fun i(day: Int, animate: Boolean, endAction: (() -> Unit)?) {
        val targetIndex = day - 1
        dayPicker.d(targetIndex, animate, endAction)
    }

    /**
     * Rows are zero-based, so index 0 stands for minDate.year, month 1 and day 1, which is the
     * reverse of g, h and i.
     */
    private val year get() = yearPicker.selectedIndex + minDate.year
    private val month get() = monthPicker.selectedIndex + 1
    private val day get() = dayPicker.selectedIndex + 1

    override fun m(adapter: RecyclerView.Adapter<*>, position: Int): Int {
        // The year adapter offsets by minDate.year, while the month and day adapters offset by 1.
        return if (adapter == yearAdapter) position + minDate.year else position + 1
    }

    private fun isAfterToday(v: Triple<Int, Int, Int>): Boolean =
        try {
            // LocalDate.of throws for combinations such as day 31 with April, and those are
            // treated as not after today.
            LocalDate.of(v.first, v.second, v.third).isAfter(today)
        } catch (e: Exception) {
            false
        }

    /**
     * 선택 영역을 표시하는 배경 뷰를 세로 가운데에 추가한다.
     */
    private fun addDivider() {
        val view = View(context)
        view.background = ContextCompat.getDrawable(view.context, R.drawable.bg_date_picker_selected)
        addView(view)
        (view.layoutParams as? FrameLayout.LayoutParams)?.let { params ->
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = 33.dpToPx(context)
            params.gravity = Gravity.CENTER_VERTICAL
        }
    }

    fun setDate(localDate: LocalDate) {
        // 이번 달과 초기 날짜가 속한 달 중 더 긴 일수로 일(day) 목록을 만든다.
        val currentMonthDays = today.lengthOfMonth()
        val days = maxOf(currentMonthDays, localDate.lengthOfMonth())
        setInitialDateRange(days)
        addDivider()
        // Scrolling is deferred to a posted task so it runs after the item lists above are set,
        // with no animation and no end action.
        post {
            g(localDate.year, false, null)
            h(localDate.monthValue, false, null)
            i(localDate.dayOfMonth, false, null)
        }
    }

    inner class DateWheelAdapter(
        private val valueEnabledProvider: WeakReference<b_2>
    ) : a_2.a_3<TextWheelPickerView.a_2, d_2>() {

        /**
         * 원본 position을 유지하되 데이터 조회는 정규화 값을 사용한다.
         */
        override fun onBindViewHolder(holder: d_2, position: Int) {
            // When e() is true, positions are wrapped by the list size; position 14 over 12 months
            // reads item 2 (month 3), while the holder still receives the raw position as its
            // first value.
            val rawPosition = if (e()) position % f().size else position
            val item = f().getOrNull(rawPosition) ?: return

            val isEnabled =
                valueEnabledProvider.get()?.b(this, rawPosition) ?: true
            holder.b(TextWheelPickerView.a_2(position.toString(), item.a(), isEnabled))
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): d_2 {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.date_picker_item, parent, false)
                .let { it as TextView }
            return d_2(view)
        }
    }
}
