package app.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.ralrivan.R

/** The app's text font (res/font/main_font). */
val defaultFontFamily = FontFamily(Font(R.font.main_font))
