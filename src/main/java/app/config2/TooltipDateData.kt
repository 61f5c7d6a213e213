/*
 * Holds a tooltip type and two date values kept as plain strings.
 */
package app.config2

data class TooltipDateData(
    val type: String,
    val showUntil: String,
    val lastShownDate: String
)
