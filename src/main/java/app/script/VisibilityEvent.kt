package app.script

/** The tab home's visibility, passed to its pages (`common.app.onVisibilityChange`). */
enum class VisibilityEvent {
    APPEAR,
    DISAPPEAR,
}
