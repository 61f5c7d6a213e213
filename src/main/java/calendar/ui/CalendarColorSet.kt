package calendar.ui

/** The colours the calendar's day cells are drawn with (resolved once by the adapter). */
class CalendarColorSet(
    val dayBackgroundColor: Int,
    val emptyBackgroundColor: Int,
    val defaultTextColor: Int,
    val firstWeekBackgroundColor: Int,
    val disabledTextColor: Int,
    val todayTextColor: Int,
    val periodTextColor: Int,
    val periodEventColor: Int,
    val periodWindowColor: Int,
    val fertileEventColor: Int,
    val fertileWindowColor: Int,
    val ovulationEventColor: Int,
    val ovulationWindowColor: Int,
)
