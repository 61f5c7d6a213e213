package app.misc

/** Events the use cases here emit; Default signals that an action has finished. */
sealed interface CalendarEvent {
    data object Default : CalendarEvent
}
