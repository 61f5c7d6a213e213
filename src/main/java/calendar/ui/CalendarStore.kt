/*
 * Process-wide mutable holder for calendar items and an optional selected period.
 */
package calendar.ui

import app.cycle.PeriodData
import calendaritems.CalendarItem

object CalendarStore {

  	var items: ArrayList<CalendarItem> = arrayListOf()
  	
    var selection: PeriodData? = null
}
