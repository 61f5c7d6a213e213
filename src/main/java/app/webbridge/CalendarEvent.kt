package app.webbridge

import com.ralrivan.presentation.webview.jsinterface.model.TodaySymptomInfo
import statusbar.UiState

/** What the page's period-tracker calls ask the host to open. */
sealed class CalendarEvent {
    data object OpenCalendar : CalendarEvent()
    data object OpenCalendarEntry : CalendarEvent()
    data class OpenCalendarEntryAt(val value: String) : CalendarEvent()
    data class OpenCalendarAt(val value: String) : CalendarEvent()
    data class OpenDortaLorSetting(val value: String) : CalendarEvent()
    /** The symptom lookup for the info the page sent, with that info. */
    data class SymptomResult(val value: Pair<UiState<*>, TodaySymptomInfo>) : CalendarEvent()
    data class EntrySourceEvent(val entrySource: String) : CalendarEvent()
    data object Default : CalendarEvent()
}
