/*
 * Immutable value holding four string fields for one emergency notice.
 */
package app.emergency.notice

data class EmergencyNotice(
    val resTime: String,
    val ntcUri: String,
    val ntcStrtDtime: String,
    val ntcEndDtime: String,
)
