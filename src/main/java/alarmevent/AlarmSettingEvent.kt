package alarmevent

/** The notification settings screen's one-shot events; Finish closes it. */
sealed class AlarmSettingEvent {
    data object Finish : AlarmSettingEvent()
}
