package app.resourceids

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ColorParserTest {
    @Test
    fun rgbaHexBecomesAnArgbInt() {
        assertEquals(0x80FF0000.toInt(), ColorParser.parseRgbaHex(" #FF000080 "))
    }

    @Test
    fun onlyHashAndEightHexDigitsAreAccepted() {
        for (bad in listOf("FF000080", "#FF0000", "#FF00GG80", "")) {
            assertThrows(IllegalArgumentException::class.java) { ColorParser.parseRgbaHex(bad) }
        }
    }

    @Test
    fun shortAndAlphalessHexFormsAreWidenedToArgb() {
        assertEquals(0xFFFF00AAL, ColorParser.parseHexColor("F0A"))
        assertEquals(0x80112233L, ColorParser.parseHexColor("#11223380"))
        assertEquals(0xFF112233L, ColorParser.parseHexColor("112233"))
    }
}
