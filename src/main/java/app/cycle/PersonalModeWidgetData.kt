/*
 * Widget payload of a nullable list of daily states plus today's recordability, isDortaLorMember
 * and personal mode.
 */
package app.cycle

data class PersonalModeWidgetData(
    val dailyCycleStateList: List<DailyCycleState>?,
    val isTodaySymptomRecordable: Boolean,
    val isDortaLorMember: Boolean,
    val userPersonalMode: String,
)
