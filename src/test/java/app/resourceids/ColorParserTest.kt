/*
 * Checks ColorParser.parseRgbaHex: a trimmed #RRGGBBAA string becomes an ARGB Int, and any other
 * form throws IllegalArgumentException.
 */
package app.resourceids

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ColorParserTest {
    @Test
    fun rgbaHexBecomesAnArgbInt() {
        // Alpha 0x80 moves to the top byte, giving 0x80FF0000; the literal is a Long above
        // Int.MAX_VALUE, hence toInt.
        assertEquals(0x80FF0000.toInt(), ColorParser.parseRgbaHex(" #FF000080 "))
    }

    @Test
    fun onlyHashAndEightHexDigitsAreAccepted() {
        for (bad in listOf("FF000080", "#FF0000", "#FF00GG80", "")) {
            assertThrows(IllegalArgumentException::class.java) { ColorParser.parseRgbaHex(bad) }
        }
    }
}
