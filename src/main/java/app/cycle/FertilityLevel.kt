package app.cycle

/** Chance of pregnancy on a day, highest around ovulation. */
enum class FertilityLevel {
    HIGHEST,
    HIGH,
    LOW,
}
