package app.jaldero

/** What the tab bar and the live nudge ask the home web view to do ([handleAction] runs it). */
sealed class WebAction {
    /** Load the URL in the web view (offline: a snackbar). */
    data class LoadUrl(val url: String) : WebAction()

    /** Route the URL to its screen; the web view loads it when no screen takes it. */
    data class NavigateUrlEvent(val url: String) : WebAction()

    /** Run the script in the page. */
    data class ExecuteScriptEvent(val script: String) : WebAction()
}
