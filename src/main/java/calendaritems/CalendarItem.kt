package calendaritems

import app.cycle.Day
import app.cycle.DayInfo
import app.cycle.SymptomInfo

/** A cell of the calendar grid; `day` is null for blank cells. */
sealed class CalendarItem {
    abstract var day: Day?
}

/** A day cell (or a blank cell before the 1st when `day` is null), with its marks. */
data class CalendarDay(override var day: Day? = null) : CalendarItem() {
    var isSelected: Boolean = false
    var hasSymptom: Boolean = false
    var isLoveDay: Boolean = false
    var isFlagged: Boolean = false
    var isMarked: Boolean = false
}

/** A cell of a month's header row; the one holding the 1st carries its day (the month label). */
class CalendarEmptyItem(override var day: Day? = null) : CalendarItem()

/** A blank cell after a month's last day. */
class CalendarPaddingItem(override var day: Day? = null) : CalendarItem()

/** What a click on a day loads: its day info and its symptom record. */
data class CalendarDayRecord(val dayInfo: DayInfo, val symptomInfo: SymptomInfo, val isRealPeriod: Boolean)
