package app.webview3

/** How the personal-mode widget pictures the day of the cycle. */
enum class Mood {
    PAIN,
    COMFORTABLE,
    ENERGY,
    DEPRESS,
}
