package alarmboxmodel

/** One-off actions the inbox's view model asks of its screen. */
sealed class TelriLorAction {
    /** Open a notification's link (or a panel's button link) in the web stack. */
    data class OpenLink(val url: String) : TelriLorAction()

    data object ScrollToTop : TelriLorAction()

    /** A load answered: the pull-to-refresh spinner stops. */
    data object StopRefreshing : TelriLorAction()

    /** A load failed while a list is shown: the list stays and a snackbar tells of the failure. */
    data object ShowSnackbar : TelriLorAction()
}
