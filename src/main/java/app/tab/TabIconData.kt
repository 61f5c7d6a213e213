/*
 * Pairs a tab icon's image URL with a drawable resource id.
 */
package app.tab

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

@Immutable
data class TabIconData(val imageUrl: String, @DrawableRes val defaultIconRes: Int)
