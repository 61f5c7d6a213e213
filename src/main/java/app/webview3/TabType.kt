package app.webview3

/** The tabs of the period tracker's tab home that get their own page, by their `tab` parameter. */
enum class TabType(val value: String) {
    MAIN("main"),
}
