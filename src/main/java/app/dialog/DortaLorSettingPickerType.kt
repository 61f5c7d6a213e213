package app.dialog

/** What the settings picker sheet chooses: the cycle length (15..60) or the period days (1..7). */
enum class DortaLorSettingPickerType {
    CYCLE,
    DAYS,
}
