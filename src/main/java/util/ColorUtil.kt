package util

import androidx.compose.ui.graphics.Color
import app.resourceids.ColorParser

/** The server's "#RRGGBBAA" colours as Compose colours. */
object ColorUtil {
    fun parseColor(hex: String): Color = Color(ColorParser.parseRgbaHex(hex))
}
