/*
 * Binds a header row, showing the item's month number followed by a string resource, or empty text
 * when the item has no day.
 */
package calendar.ui

import app.databinding.FrameMessageBinding
import androidx.recyclerview.widget.RecyclerView
import calendaritems.CalendarItem

class MonthViewHolder(private val binding: FrameMessageBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: CalendarItem) {
        binding.message.text = if (item.day != null) {
            item.day?.date?.monthValue?.toString() + binding.root.context.getString(2131820828)
        } else {
            ""
        }
    }
}
