package app.widget.viewmodel

/** Request codes of the widgets' pending intents: the tap that opens the app, and the midnight alarm. */
enum class PendingRequestCode(val code: Int) {
    CLICK(9001),
    ALARM(9002);

    fun code(): Int = code
}
