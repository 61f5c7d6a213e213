/*
 * Holds one date's cycle state, as strings, plus whether menses can be recorded that day.
 */
package app.cycle

data class DailyCycleState(
    val date: String,
    val isMensesRecordable: Boolean,
    val todayQuote: String,
    val userMensesCycleState: String,
    val userMensesCycleStateDescription: String,
    val mensesLastInputDate: String,
)
