package app.cycle

/**
 * Period-tracker push kinds; `code` is what the settings API takes in its paths and bodies.
 */
enum class PushType(val code: String) {
    EXPECTED_PERIOD("EXPECTED_PERIOD"),
    DELAY_PERIOD("DELAY_PERIOD"),
    FERTILITY("FERTILITY"),
    OVULATION("OVULATION"),
    PMS("PMS"),
    TODAY_QUOTE("TODAY_QUOTE"),
}
