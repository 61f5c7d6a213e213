package graphics

/** Colour packing helpers. */
object ColorUtils {
    /** Packs 0..255 channels into an ARGB colour (as an unsigned 32-bit value in a Long). */
    fun rgba(red: Int, green: Int, blue: Int, alpha: Int): Long =
        ((alpha.toLong() shl 24) or (red.toLong() shl 16) or (green.toLong() shl 8) or blue.toLong())
}
