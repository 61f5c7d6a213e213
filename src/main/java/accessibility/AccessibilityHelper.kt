/*
 * Sets up screen-reader behaviour for a bottom-sheet screen, calendar day cells and tooltips,
 * using the system AccessibilityManager. setupBottomSheet, setupBottomSheetFocus, applyCalendarDay
 * and performToolTipAction return early unless isAccessibilityEnabled reports true.
 * setupCalendarViews and clearDayDescription run without that check. The bottom-sheet path links
 * views into one reading order through accessibilityTraversalBefore. The calendar path writes a
 * content description and a labelled click action onto a day cell, and clearDayDescription removes
 * both.
 */
package accessibility

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import app.R
import calendaritems.CalendarDay
import app.cycle.PeriodType
import app.databinding.ContentBinding
import app.databinding.ContentScreenBinding
import app.databinding.ItemDetailBinding
import app.util.runDelayed
import java.time.format.TextStyle
import java.util.Locale
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class AccessibilityHelper @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * The safe cast yields null when the service cannot be cast, and isAccessibilityEnabled then
     * treats accessibility as off.
     */
    private val accessibilityManager: AccessibilityManager? =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

    /**
     * Exposes the injected application context; the calendar click delegates use it to look up
     * their action label.
     */
    fun getContext(): Context = context

    /**
     * 바텀시트 하위 접근성 요소 설정
     */
    fun setupBottomSheet(binding: ContentScreenBinding) {
        if (!isAccessibilityEnabled()) {
            return
        }

        setTraversalOrder(binding)
    }

    /**
     * Builds one ordered list: title-area descendants, three info views, bottom-sheet descendants,
     * then seven fixed views. Each element then points to the next, so a screen reader visits them
     * in list order; for example, [a, b, c] gives a→b, b→c and c→itemList.
     */
    private fun setTraversalOrder(binding: ContentScreenBinding) {
        val elements = mutableListOf<View>()

        // 타이틀 영역 하위 뷰 수집
        collectAccessibleViews(elements, binding.titleCl)

        // 기본 정보 뷰들
        elements.addAll(listOf(
            binding.descriptionText,
            binding.backImage,
            binding.discountText
        ))

        // 바텀시트 레이아웃 수집
        collectAccessibleViews(elements, binding.toolbarLayout.bottomSheetLayout)

        // 나머지 개별 뷰들
        elements.addAll(listOf(
            binding.ratingText,
            binding.priceText,
            binding.deliveryText,
            binding.noticeText,
            binding.shippingText,
            binding.titleText,
            binding.countText
        ))

        // 순서대로 traversal 설정
        elements.zipWithNext().forEach { (current, next) ->
            current.accessibilityTraversalBefore = next.id
        }

        // 마지막 요소 다음 순서로 itemList 지정
        elements.lastOrNull()?.accessibilityTraversalBefore = binding.itemList.id
    }

    /**
     * Walks the views depth-first, so a nested group's qualifying descendants are added before the
     * group itself. A group with no children is not entered but can still be added. The same list
     * is returned, and callers ignore the return value.
     */
    private fun collectAccessibleViews(result: MutableList<View>, group: ViewGroup): MutableList<View> {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)

            // 자식이 ViewGroup이고 자식이 있는 경우 재귀적으로 수집
            if (child is ViewGroup && child.childCount != 0) {
                collectAccessibleViews(result, child)
            }

            // 접근성이 중요한 View이거나 포커스 가능한 View만 추가
            if (child.isImportantForAccessibility || child.isFocusable) {
                result.add(child)
            }
        }
        return result
    }

    /**
     * Asks the bottom-sheet layout to take accessibility focus, so the screen reader starts
     * reading there.
     */
    private fun focusBottomSheet(binding: ContentScreenBinding) {
        binding.toolbarLayout.bottomSheetLayout.performAccessibilityAction(
            AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
            null
        )
    }

    fun setupBottomSheetFocus(binding: ContentScreenBinding) {
        if (!isAccessibilityEnabled()) {
            return
        }

        // The focus request goes through runDelayed with 100L rather than running immediately.
        100L.runDelayed(runnable = {
            focusBottomSheet(binding)
        })
    }

    /**
     * Flattens the three groups and gives every view a delegate that presents it as a checkable
     * item with a labelled click action.
     */
    fun setupCalendarViews(binding: ContentBinding) {
        val checkableGroups = listOf(
            listOf(binding.controlRow, binding.summaryDivider, binding.controlDivider, binding.summaryRow),
            listOf(binding.thirdRow, binding.secondRow, binding.firstRow),
            listOf(binding.fifthView, binding.eighthRow, binding.footerDivider, binding.sixthRow, binding.fifthView, binding.badgeRow),
        )

        val allViews = mutableListOf<View>()
        checkableGroups.forEach { group ->
            allViews.addAll(group)
        }

        allViews.forEach { view ->
            view.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.isCheckable = true
                    // Reads isSelected each time node info is built, so the spoken checked state
                    // follows later selection changes without a new delegate.
                    info.isChecked = host.isSelected


                    // Keeps the standard ACTION_CLICK id and only supplies the spoken label for
                    // it.
                    val customAction = AccessibilityNodeInfo.AccessibilityAction(
                        AccessibilityNodeInfo.ACTION_CLICK,
                        getContext().getString(R.string.app_window_accessibility_click)
                    )
                    info.addAction(customAction)
                }
            }
        }
    }

    /**
     * itemViewType is passed on as isMainView and chooses between the short and detailed
     * descriptions.
     */
    fun applyCalendarDay(binding: ItemDetailBinding, itemViewType: Boolean, calendarDay: CalendarDay) {
        if (!isAccessibilityEnabled()) {
            return
        }
        val context = binding.root.context
        setDayDescription(binding, context, itemViewType, calendarDay)
    }

    private fun setDayDescription(
        binding: ItemDetailBinding,
        context: Context,
        isMainView: Boolean,
        calendarDay: CalendarDay
    ) {
        // With no day, nothing is set, and any description or delegate already on the cell stays
        // until clearDayDescription runs.
        val day = calendarDay.day ?: return
        val month = day.date.monthValue
        val dayOfMonth = day.date.dayOfMonth
        // The weekday name always comes from the Korean locale in full standalone form, whatever
        // the device locale is.
        val dayOfWeek = day.date.dayOfWeek.getDisplayName(TextStyle.FULL_STANDALONE, Locale.KOREA) ?: ""

        // The resource is filled with month and day. Outside the main view, the weekday is
        // appended with no separator; for example, month 3 and day 5 give the formatted date
        // directly followed by the weekday name.
        val date = context.getString(
            R.string.app_window_accessibility_date_info,
            month,
            dayOfMonth
        ) + if (!isMainView) dayOfWeek else ""

        // In the main view, only REAL gets the real-period text, and every other type, EXPECTED
        // included, gets the option-period text.
        val status = if(isMainView){
            when(day.periodType){
                PeriodType.REAL ->
                    context.getString(R.string.app_window_accessibility_real_period)

                else ->
                    context.getString(R.string.app_window_accessibility_option_period)
            }
        } else {
            // Statuses are added in a fixed order: period type, ovulation, fertility, PMS. For
            // example, EXPECTED with fertilityInfo.second true joins to "expected text, fertility
            // text". If nothing applies, the status is an empty string.
            val statusList = mutableListOf<String>()
            val isOtherMonthPMS = day.pmsInfo.first
            val isOtherMonthPMSPeriod = day.pmsInfo.second

            val isFirstFertilityPeriod = day.fertilityInfo.first
            val isFertilityPeriod = day.fertilityInfo.second

            when(day.periodType) {
                PeriodType.REAL ->
                    statusList.add(context.getString(R.string.app_window_accessibility_real_period))

                PeriodType.EXPECTED ->
                    statusList.add(context.getString(R.string.app_window_accessibility_expected_period))

                else -> Unit
            }

            if(day.isOvulation) statusList.add(context.getString(R.string.app_window_calendar_ovulation_recommended))

            if (isFirstFertilityPeriod || isFertilityPeriod)
                statusList.add(context.getString(R.string.app_window_calendar_fertility_period))

            if (isOtherMonthPMS || isOtherMonthPMSPeriod)
                statusList.add(context.getString(R.string.app_window_calendar_pms_period))

            statusList.joinToString(", ")
        }

        binding.content.contentDescription = context.getString(
            R.string.app_window_accessibility_calendar_day_status,
            date,
            status
        )

        binding.content.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                // The label is chosen while node info is built, from calendarDay.day. A REAL day
                // offers the cancel label; any other type, or a null day, offers the enroll label.
                val action = if(isMainView){
                    val actionLabel = if(calendarDay.day?.periodType != PeriodType.REAL) context.getString(
                        R.string.app_window_accessibility_click_enroll_period
                    ) else context.getString(
                        R.string.app_window_accessibility_click_cancel_period)
                     AccessibilityNodeInfo.AccessibilityAction(
                        AccessibilityNodeInfo.ACTION_CLICK,
                        actionLabel
                    )
                } else{
                     AccessibilityNodeInfo.AccessibilityAction(
                        AccessibilityNodeInfo.ACTION_CLICK,
                        context.getString(R.string.app_window_accessibility_click_show_date_information)
                    )
                }

                info.addAction(action)
            }
        }
    }

    /**
     * A missing manager counts as disabled.
     */
    private fun isAccessibilityEnabled(): Boolean {
        return accessibilityManager?.isEnabled ?: false
    }

    /**
     * Moves accessibility focus to the message view when useMessage is true, otherwise to the info
     * view.
     */
    fun performToolTipAction(useMessage: Boolean, toolTipMsg: View, toolTipInfo: View) {
        if (!isAccessibilityEnabled()) {
            return
        }

        if(useMessage){
            toolTipMsg.performAccessibilityAction(
                AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                null
            )
        } else{
            toolTipInfo.performAccessibilityAction(
                AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                null
            )
        }
    }

    /**
     * Reverses setDayDescription by blanking the description and dropping the delegate, and it
     * does so whether or not accessibility is enabled.
     */
    fun clearDayDescription(binding: ItemDetailBinding) {
        binding.content.apply {
            this.contentDescription = ""
            this.accessibilityDelegate = null
        }
    }
}
