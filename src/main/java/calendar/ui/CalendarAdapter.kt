/*
 * Feeds calendar items to a RecyclerView as header cells (CalendarEmptyItem, bound by
 * MonthViewHolder) and day cells (everything else, bound by DayViewHolder). The day helpers share
 * one color set, font pair and event label set, all built once from the context. The public
 * mutators change flags on the CalendarDay instances inside currentList and then notify that
 * position by hand. Selection mode, whether today is a real period day and lookAheadDays are read
 * again on every day bind.
 */
package calendar.ui

import accessibility.AccessibilityHelper
import labels.AdapterItem
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.cycle.PeriodType
import app.databinding.FrameMessageBinding
import app.databinding.ItemDetailBinding
import calendaritems.CalendarDay
import calendaritems.CalendarEmptyItem
import calendaritems.CalendarItem
import androidx.core.content.ContextCompat
import fonts.FontProvider
import java.time.LocalDate

class CalendarAdapter(
    context: Context,
    private val accessibilityManager: AccessibilityHelper)
		: ListAdapter<CalendarItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<CalendarItem>() {
    /**
     * Compares only the class, the isSelected, hasSymptom and isLoveDay flags of CalendarDay, the
     * date and the period type. The date check runs only when the old item has a date, so an old
     * item without a date skips straight to the period type.
     */
    override fun areContentsTheSame(oldItem: CalendarItem, newItem: CalendarItem): Boolean {
        if (oldItem::class != newItem::class) return false

        if (oldItem is CalendarDay && newItem is CalendarDay) {
            if (oldItem.isSelected != newItem.isSelected) return false
            if (oldItem.hasSymptom != newItem.hasSymptom) return false
            if (oldItem.isLoveDay != newItem.isLoveDay) return false
        }
        if (oldItem.day?.date != null) {
            if (!oldItem.day?.date!!.isEqual(newItem.day?.date)) return false
        }
        val oldPeriodType = oldItem.day?.periodType
        val newPeriodType = newItem.day?.periodType
        return oldPeriodType == newPeriodType
    }

    override fun areItemsTheSame(oldItem: CalendarItem, newItem: CalendarItem): Boolean {
        // Identity, not equality: a new instance with the same data counts as a different item.
        // The mutators below change the shared instance in place, so a diff would see the same
        // object on both sides and report no change; that is why they call notifyItemChanged
        // themselves.
        return oldItem === newItem
    }
}) {
    // Snapshot of the period days, taken each time selection mode is switched on.
    private var cachedItems: List<CalendarItem>? = null

    var isSelectionEnabled: Boolean = false
        set(value) {
            field = value
            // Switching selection off keeps the old snapshot.
            if (value) {
                cachedItems = buildCachedItems()
            }
        }

    // In selection mode, when today is a real period day, predicted dates after today +
    // lookAheadDays − 1 are greyed. For example, 3 greys dates after today + 2.
    var lookAheadDays: Int = 0

    // Resolved once at construction and shared by every DayViewHolder this adapter creates.
    private val colorSet = CalendarColorSet(
        ContextCompat.getColor(context, 2131035028),
        ContextCompat.getColor(context, 2131035050),

        ContextCompat.getColor(context, 2131034320),
        ContextCompat.getColor(context, 2131034319),
        ContextCompat.getColor(context, 2131034313),
        ContextCompat.getColor(context, 2131034315),
        ContextCompat.getColor(context, 2131034172),

        ContextCompat.getColor(context, 2131035045),
        ContextCompat.getColor(context, 2131035047),
        ContextCompat.getColor(context, 2131035036),
        ContextCompat.getColor(context, 2131035038),
        ContextCompat.getColor(context, 2131035031),
        ContextCompat.getColor(context, 2131035033),
    )

    // first is the regular face and second the bold face, as DayViewHolder uses them.
    private val fontSet = Pair(
        FontProvider.loadTypeface(context, R.font.gotham_book),
        FontProvider.loadTypeface(context, R.font.gotham_bold)
    )

    // Labels for an exact PMS day, an exact fertile day and an ovulation day.
    private val periodEventTextSet: AdapterItem = AdapterItem(
        pmsText = context.getString(2131820929),
        fertileText = context.getString(2131820695),
        ovulationText = context.getString(2131820911)
    )

    // Copied into each DayViewHolder when the holder is created, so set it before the list is
    // first laid out.
    var onItemClick: ((CalendarItem, Boolean) -> Unit)? = null



    private fun buildCachedItems(): List<CalendarItem> {
        // Keeps only CalendarDay items whose Day has a period type. It wraps a copy of each Day in
        // a fresh CalendarDay, so the snapshot does not share Day objects with currentList.
        return currentList.mapNotNull { item ->
            if (item is CalendarDay) {
                if (item.day?.periodType != null) {
                    val clonedDay = item.day?.copy()
                    CalendarDay(clonedDay)
                } else {
                    null
                }
            } else {
                null
            }
        }
    }



    // Month header items use view type 1, all other items use 0
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) is CalendarEmptyItem) 1 else 0
    }



    // Get real dates from calendar
    fun getRealDates(): List<LocalDate> {
        // Dates come back in list order; days with no Day or no date are dropped.
        return currentList
            .filterIsInstance<CalendarDay>()
            .mapNotNull {
                if (it.day?.periodType == PeriodType.REAL) {
                    it.day?.date
                } else {
                    null
                }
            }
    }

    // Whether today is marked as a real period day
    val isTodayReal: Boolean get() {
        // Computed again on every access, which includes once per day bind. It uses the first item
        // dated today.
        val todayItem = currentList.firstOrNull {
            it.day?.date?.isEqual(LocalDate.now()) == true
        }
        return todayItem?.day?.periodType == PeriodType.REAL
    }

    // Refresh specific item
    fun refreshItem(calendarItem: CalendarItem) {
        // The position is found by equality in currentList.
        val position = currentList.indexOf(calendarItem)
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Other holder types are ignored.
        when (holder) {
            is MonthViewHolder -> holder.bind(getItem(position))
            is DayViewHolder -> holder.bind(getItem(position), isSelectionEnabled, isTodayReal, lookAheadDays, periodEventTextSet)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
		 // Only view type 1 gets a header layout; any other value gets a day cell.
		 when (viewType) {
           1 -> {
                val binding = FrameMessageBinding.inflate(inflater, parent, false)
                return MonthViewHolder(binding)
            }
            else -> {
                val binding = ItemDetailBinding.inflate(inflater, parent, false)
                val dayHolder = DayViewHolder(
                    binding = binding,
                    colorSet = colorSet,
                    fontSet = fontSet,
                    accessibilityManager = accessibilityManager)
                dayHolder.clickListener = onItemClick
                return dayHolder
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // Removes the accessibility description so a reused cell does not announce the previous
        // day.
        when (holder) {
            is DayViewHolder -> accessibilityManager.clearDayDescription(holder.binding)
        }
    }

    // Select item
    fun selectItem(item: CalendarItem) {
        // Earlier selections are not cleared here; call clearSelection first to keep at most one
        // selected day.
        if (item is CalendarDay) {
            item.isSelected = true
        }
        val position = currentList.indexOf(item)
        notifyItemChanged(position)
    }

    // Clear selection
    fun clearSelection() {
        // Clears only the first selected day found; nothing happens if no day is selected.
        val item = currentList.firstOrNull { it is CalendarDay && it.isSelected }
        if (item != null) {
            if (item is CalendarDay) {
                item.isSelected = false
            }
            val position = currentList.indexOf(item)
            notifyItemChanged(position)
        }
    }

    // Set item flag
    fun setItemFlagged(item:  CalendarItem, selected: Boolean) {
        // Items that are not CalendarDay are left as they are but still re-bound.
        if (item is CalendarDay) {
            item.isFlagged = selected
        }
        val position = currentList.indexOf(item)
        notifyItemChanged(position)
    }

    // Set item marked
    fun setItemMarked(item:  CalendarItem, selected: Boolean) {
        // Same pattern as setItemFlagged, for the isMarked flag.
        if (item is CalendarDay) {
            item.isMarked = selected
        }
        val position = currentList.indexOf(item)
        notifyItemChanged(position)
    }

    companion object
}
