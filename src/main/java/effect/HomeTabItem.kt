/*
 * Describes one home tab: its name, optional url, red-dot and tooltip state.
 */
package effect

data class DortaLorHomeTabItem(
    val showRedDot: Boolean,
    val name: String,
    val url: String?,
    val showToolTip: Boolean,
    val tooltipMessage: String
)
