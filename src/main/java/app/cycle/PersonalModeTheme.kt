/*
 * Theme styling for a menses cycle state, in which every field is nullable.
 */
package app.cycle

data class PersonalModeTheme(
    val backgroundColor: String?,
    val backgroundImage: String?,
    val mensesCycleState: String?,
)
