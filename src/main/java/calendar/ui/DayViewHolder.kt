/*
 * Renders one calendar grid cell. Because holders are reused, bind first resets every optional
 * view and the click listener, then branches on the item type. Empty and padding items, and days
 * without a Day, get only a background and blank text. Real days get a background based on the
 * first week, a click listener, the day number and a highlight for today. Then comes either normal
 * mode (selection ring, period events, symptom and love dots) or selection mode (indicators
 * hidden, predicted dates greyed). Next the period-type thumbnail is set, and the accessibility
 * description comes last.
 */
package calendar.ui

import accessibility.AccessibilityHelper
import labels.AdapterItem
import android.graphics.Typeface
import android.view.View
import app.cycle.Day
import app.cycle.PeriodType
import app.databinding.ItemDetailBinding
import app.util.CalendarDateUtils
import androidx.recyclerview.widget.RecyclerView
import calendaritems.CalendarDay
import calendaritems.CalendarItem
import calendaritems.CalendarEmptyItem
import calendaritems.CalendarPaddingItem
import app.resourceids.ViewUtils
import java.time.LocalDate

class DayViewHolder(
    val binding: ItemDetailBinding,
    private val colorSet: CalendarColorSet,
    private val fontSet: Pair<Typeface, Typeface>,
    private val accessibilityManager: AccessibilityHelper) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by the adapter when the holder is created.
     */
    var clickListener: ((CalendarItem, Boolean) -> Unit)? = null

    private fun bindPeriodEvents(day: Day, periodEventTextSet: AdapterItem) {
        // Each pair reads as (inside the window, exact event day).
        val (hasPeriod, hasExactPeriod) = day.pmsInfo
        val (hasFertility, hasExactFertility) = day.fertilityInfo

        // Returning early leaves the group hidden, as bind reset it.
        if ( !hasPeriod && !hasFertility) return

        binding.group.visibility = View.VISIBLE

        // Background color
        val backgroundColor = if (hasPeriod) colorSet.periodWindowColor else colorSet.fertileWindowColor
        binding.dividerMiddle.setBackgroundColor(backgroundColor)

        // Event highlight and text
        val spacerColor: Int?
        val textEvent: String?
        when {
            hasExactPeriod -> {
                spacerColor = colorSet.periodEventColor
                textEvent = periodEventTextSet.pmsText
            }
            hasExactFertility -> {
                spacerColor = colorSet.fertileEventColor
                textEvent = periodEventTextSet.fertileText
            }
            day.isOvulation -> {
                spacerColor = colorSet.ovulationEventColor
                textEvent = periodEventTextSet.ovulationText
            }
            else -> {
                spacerColor = null
                textEvent = null
            }
        }
        val eventExists = spacerColor != null
        binding.periodEventHighlightColor.visibility = if (eventExists) View.VISIBLE else View.GONE
        binding.periodEventText.visibility = if (eventExists) View.VISIBLE else View.GONE

        if (spacerColor != null) {
            binding.periodEventHighlightColor.setBackgroundColor(spacerColor)
            binding.periodEventText.text = textEvent
        } else {
            // Cleared so a reused cell does not keep an earlier event color or text.
            binding.periodEventHighlightColor.background = null
            binding.periodEventText.text = ""
        }

        // Bottom divider
        when {
            hasPeriod && hasFertility -> {
                binding.dividerBottom.setBackgroundColor(colorSet.fertileWindowColor)
            }
            hasFertility && day.isOvulation -> {
                binding.dividerBottom.setBackgroundColor(colorSet.ovulationWindowColor)
            }
            else -> {
                binding.dividerBottom.background = null
            }
        }
    }


    private fun isInFirstWeek(date: LocalDate): Boolean {
        // Finds the Sunday-start week that holds the 1st of the month. dayOfWeek runs from 1
        // (Monday) to 7 (Sunday), so % 7 makes Sunday 0. If the 1st is a Wednesday (3), the week
        // runs from the Sunday three days earlier to Saturday the 4th, so the 1st to the 4th
        // match. If the 1st is a Sunday, the 1st to the 7th match.
        val firstDayOfMonth = LocalDate.of(date.year, date.month, 1)

        val firstDayOfWeek = firstDayOfMonth.minusDays(
            firstDayOfMonth.dayOfWeek.value % 7L // Sunday = 0
        )
        val lastDayOfWeek = firstDayOfWeek.plusDays(6)

        return date >= firstDayOfMonth && date <= lastDayOfWeek
    }

    private fun invokeClickListener(item: CalendarItem, isSelectionMode: Boolean) {
        clickListener?.invoke(item, isSelectionMode)
    }

    /**
     * Every visual property that any branch sets is reset first. Otherwise a reused holder would
     * show the previous item's state.
     */
    fun bind(
        item: CalendarItem,
        isSelectionEnabled: Boolean,
        isTodayReal: Boolean,
        lookAheadDays: Int,
        periodEventTextSet: AdapterItem

    ){
        // Reset to the regular font
        binding.titleText.setTypeface(fontSet.first, Typeface.NORMAL)

        // Reset title text color
        binding.titleText.setTextColor(colorSet.defaultTextColor)

        // Hide the optional indicators
        binding.thumbnail.visibility = View.GONE
        binding.calendarSelectedView.visibility = View.GONE
        binding.group.visibility = View.INVISIBLE
        binding.calendarSymptomDot.visibility = View.GONE
        binding.calendarLoveDayDot.visibility = View.GONE

        // Drop the listener from a previous bind
        binding.calendarItemLayout.setOnClickListener(null)

        when (item) {
            is CalendarEmptyItem -> {
                binding.backgroundView.setBackgroundColor(colorSet.emptyBackgroundColor)

                binding.titleText.text = ""
                return
            }

            is CalendarPaddingItem -> {
                binding.backgroundView.setBackgroundColor(colorSet.dayBackgroundColor)

                binding.titleText.text = ""
                return
            }

            is CalendarDay -> {
                val day = item.day

                // A CalendarDay without a Day is drawn like an empty item.
                if (day === null) {
                    binding.backgroundView.setBackgroundColor(colorSet.emptyBackgroundColor)
                    binding.titleText.text = ""
                    return
                }
                val date = day.date

                // The first week of the month gets its own background
                if (isInFirstWeek(date)) {
                    binding.backgroundView.setBackgroundColor(colorSet.firstWeekBackgroundColor)
                } else {
                    binding.backgroundView.setBackgroundColor(colorSet.dayBackgroundColor)
                }

                // The closure captures isSelectionEnabled from this bind, so a click reports the
                // mode as of the last bind.
                ViewUtils.setOnDebouncedClickListener(binding.calendarItemLayout) {
                    invokeClickListener(item, isSelectionEnabled)
                }
                binding.titleText.text = date.dayOfMonth.toString()

                // Colors set later (disabled or period text) override this color but keep the bold
                // face.
                if (CalendarDateUtils.isHighlightedDate(date)) {
                    binding.titleText.setTextColor(colorSet.todayTextColor)
                    binding.titleText.setTypeface(fontSet.second, Typeface.BOLD)
                }

                if ( !isSelectionEnabled ) {
                    binding.calendarSelectedView.visibility = if (item.isSelected) View.VISIBLE else View.GONE
                    bindPeriodEvents(day, periodEventTextSet)
                    binding.calendarSymptomDot.visibility = if (item.hasSymptom) View.VISIBLE else View.GONE
                    binding.calendarLoveDayDot.visibility = if (item.isLoveDay) View.VISIBLE else View.GONE
                } else {
                    // Clears again what bindPeriodEvents or an earlier bind could have shown.
                    binding.calendarSelectedView.visibility = View.GONE
                    binding.group.visibility = View.INVISIBLE
                    binding.calendarSymptomDot.visibility = View.GONE
                    binding.calendarLoveDayDot.visibility = View.GONE

                    // If today is not real, every predicted date is greyed. If it is, only
                    // predicted dates past the look-ahead limit are greyed. With lookAheadDays 0
                    // the limit is yesterday, so predicted dates from today on are greyed.
                    if (CalendarDateUtils.isPredicted(date)) {
                        if (isTodayReal) {
                            if (date.isAfter(LocalDate.now().plusDays(lookAheadDays.toLong() - 1))) {
                                binding.titleText.setTextColor(colorSet.disabledTextColor)
                            }
                        } else {
                            binding.titleText.setTextColor(colorSet.disabledTextColor)
                        }
                    }
                }

                when (day.periodType) {
                    // Applies in both modes and overrides the today and disabled text colors.
                    PeriodType.REAL -> {
                        binding.thumbnail.visibility = View.VISIBLE
                        binding.thumbnail.setImageResource(2131165690)
                        binding.titleText.setTextColor(colorSet.periodTextColor)
                    }
                    PeriodType.EXPECTED -> {
                        // In selection mode expected days get no thumbnail.
                        if ( !isSelectionEnabled) {
                            binding.thumbnail.visibility = View.VISIBLE
                            binding.thumbnail.setImageResource(2131165689)
                        }
                    }
                    else -> {
                        binding.thumbnail.visibility = View.GONE
                    }
                }

                // Called after all other view changes, with the selection-mode flag passed as
                // itemViewType.
                accessibilityManager.applyCalendarDay(
                    binding = binding,
                    itemViewType = isSelectionEnabled,
                    calendarDay = item
                )
            }
            else -> {}
        }
    }
}
