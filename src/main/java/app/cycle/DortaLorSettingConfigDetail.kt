/*
 * Holds cycle, days, one use flag and selected push options.
 */
package app.cycle

data class DortaLorSettingConfigDetail(
    val cycle: Int,
    val days: Int,
    val isUse: Boolean,
    val selectedPushOptions: String,
)
