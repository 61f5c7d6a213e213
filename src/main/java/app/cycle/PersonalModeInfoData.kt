package app.cycle

/**
 * Only isDortaLorMember is non-null, so any other field may be missing.
 */
data class PersonalModeInfoData(
    val personalModeThemes: List<PersonalModeTheme>?,
    val userMensesCycleState: String?,
    val userPersonalMode: String?,
    val isDortaLorMember: Boolean,
)
