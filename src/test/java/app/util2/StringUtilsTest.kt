/*
 * Tests decodeUrlFully, which URL-decodes again and again until a pass changes nothing. Null or
 * blank input gives an empty string, and a malformed escape keeps the last pass that succeeded.
 */
package app.util2

import org.junit.Assert.assertEquals
import org.junit.Test

class StringUtilsTest {
    @Test
    fun urlsAreDecodedUntilNothingChanges() {
        // Two passes: %2520 becomes %20, which becomes a space.
        assertEquals(" ", decodeUrlFully("%2520"))
        assertEquals("{\"timeout\":3000}", decodeUrlFully("%257B%2522timeout%2522%253A3000%257D"))
    }

    @Test
    fun blankInputGivesEmptyAndABrokenEscapeKeepsTheLastGoodPass() {
        assertEquals("", decodeUrlFully(null))
        assertEquals("", decodeUrlFully("  "))
        assertEquals("100%", decodeUrlFully("100%25"))
        // The first pass gives a%zz; the second fails on %zz, so a%zz is kept.
        assertEquals("a%zz", decodeUrlFully("a%25zz"))
    }
}
