/*
 * Converts hex color strings into packed ARGB integers. parseRgbaHex accepts only the
 * nine-character #RRGGBBAA form and returns an Int. parseHexColor also accepts three-, four- and
 * six-digit forms, expands them to RRGGBBAA and returns the Color.argb result widened to Long.
 * Both throw on malformed input.
 */
package app.resourceids

import android.graphics.Color

object ColorParser {

    fun parseRgbaHex(
        rgbaHex: String
    ): Int {
        val trimmedRgbaHex = rgbaHex.trim()

        // The input is trimmed first, so surrounding whitespace is tolerated; any other length is
        // rejected in the else branch.
        if (trimmedRgbaHex.contains("#") && trimmedRgbaHex.length == 9) {
            try {
                val hexWithoutHash = trimmedRgbaHex.substring(1)

                val r = hexWithoutHash.substring(0, 2).toInt(16)
                val g = hexWithoutHash.substring(2, 4).toInt(16)
                val b = hexWithoutHash.substring(4, 6).toInt(16)
                val a = hexWithoutHash.substring(6, 8).toInt(16)

                // Alpha moves from the last pair to the top byte: #11223344 becomes 0x44112233.
                return (a shl 24) or (r shl 16) or (g shl 8) or b

            } catch (
                e: NumberFormatException,
            ) {
                throw IllegalArgumentException(
                    "Invalid hex characters in RGBA color string '$trimmedRgbaHex'",
                    e
                )
            } catch (
                e: IndexOutOfBoundsException,
            ) {
                throw IllegalArgumentException(
                    "Invalid RGBA color string format (length issue) for '$trimmedRgbaHex'",
                    e
                )
            }
        } else {
            throw IllegalArgumentException(
                "Invalid RGBA color string format. Expected '#RRGGBBAA', but got '$trimmedRgbaHex'"
            )
        }
    }

    fun parseHexColor(rgbaHex: String): Long {
        if (rgbaHex.isBlank()) {
            throw IllegalArgumentException("Input hex string cannot be blank.")
        }

        val hexWithoutHash = rgbaHex.removePrefix("#")

        // Short forms double each digit, and a missing alpha defaults to FF, so F0A becomes
        // FF00AAFF.
        val rrggbbaaHex = when (hexWithoutHash.length) {
            3 -> { // RGB format
                hexWithoutHash.map { "$it$it" }.joinToString("") + "FF"
            }

            4 -> { // RGBA format
                hexWithoutHash.map { "$it$it" }.joinToString("")
            }

            6 -> { // RRGGBB format
                hexWithoutHash + "FF"
            }

            8 -> { // RRGGBBAA format
                hexWithoutHash
            }

            else -> {
                throw IllegalArgumentException(
                    "Invalid hex string length: ${hexWithoutHash.length}. Must be 3(RGB), 4(RGBA), 6(RRGGBB), or 8(RRGGBBAA). Input: '$rgbaHex'"
                )
            }
        }

        return try {
            // Parsing as ULong first accepts the full eight-digit range; for FF00AAFF, red is FF,
            // green 00, blue AA and alpha FF.
            val colorLong = rrggbbaaHex.toULong(16).toLong()
            val red = ((colorLong and 0xFF000000L) shr 24).toInt()
            val green = ((colorLong and 0x00FF0000L) shr 16).toInt()
            val blue = ((colorLong and 0x0000FF00L) shr 8).toInt()
            val alpha = (colorLong and 0x000000FFL).toInt()
            // Color.argb returns a signed Int, so toLong sign-extends it whenever alpha is 80 hex
            // or above.
            Color.argb(alpha, red, green, blue).toLong()
        } catch (e: NumberFormatException) {
            // Rethrows with both the given and the expanded string, keeping the parser's own
            // message.
            throw NumberFormatException("Invalid character found in hex string '$rgbaHex' (processed as '$rrggbbaaHex'). ${e.message}")
        }
    }
}
