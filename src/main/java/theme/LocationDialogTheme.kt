/*
 * Top-level constants the location dialogs' composables share. Each colour is an opaque ARGB
 * value, and the text style sets only the font family.
 */
package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.theme.defaultFontFamily

/** Colours and text style of the location dialogs. */
val PrimaryColor = Color(0xFF131518)
val SecondaryTextColor = Color(0xFF555555)
val BorderColor = Color(0xFFDDDDDD)
val DescriptionTextColor = Color(0xFF333333)
val LinkColor = Color(0xFF757575)
val DefaultTextStyle = TextStyle(fontFamily = defaultFontFamily)
