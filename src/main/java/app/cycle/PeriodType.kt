package app.cycle

/** A calendar day's period kind: recorded (REAL) or projected (EXPECTED). */
enum class PeriodType {
    REAL,
    EXPECTED,
}
