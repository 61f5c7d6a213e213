package alarm

/** The notification settings screen's view model, as its page's finish call reaches it. */
interface AlarmHandler {
    fun onCloseRequested()
}
