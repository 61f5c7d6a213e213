package app.webview3

/** Which DortaLor menu a web page or login was opened for. */
enum class DortaLorMenuType {
    CALENDAR,
    SETTING,
    URL,
}
