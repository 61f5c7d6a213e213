package app.cycle

/**
 * Symptom drawers: `code` is the API's category code, `key` the tab key screens pass in intents.
 */
enum class SymptomType(val code: String, val key: String) {
    PERIOD_RECORD("PERIOD_RECORD", "PERIOD_RECORD"),
    CONDITION("CONDITION", "CONDITION"),
    LOVE_DAY("LOVE_DAY", "LOVE_DAY"),
}
