/*
 * Holds what one tab needs to render and handle clicks; Immutable tells Compose its instances
 * never change after creation.
 */
package app.tab

import androidx.compose.runtime.Immutable

@Immutable
data class TabData(
    val name: String,
    val iconSize: Int,
    val defaultIcon: TabIconData,
    val selectedIcon: TabIconData,
    val isSelected: Boolean,
    val contentsDescription: String,
    val onClick: () -> Unit,
    val isRedDotEnabled: Boolean,
    val verticalPadding: Float,
)
