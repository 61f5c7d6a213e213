package app.webview3

/** What the login web page has done so far (none yet, or a completed login). */
enum class LoginAction {
    NONE,
    LOGIN_COMPLETE,
}
