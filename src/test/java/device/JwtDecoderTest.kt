/*
 * Builds tokens from JSON parts and checks that JwtDecoder.decode returns the middle part as an
 * object, or null when there are not three dot-separated parts.
 */
package device

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JwtDecoderTest {
    /**
     * URL_SAFE, NO_PADDING and NO_WRAP give the token form: - and _ for + and /, no trailing = and
     * no line breaks.
     */
    private fun part(json: String) =
        Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    @Test
    fun decodesThePayloadOfAThreePartToken() {
        val payload = JwtDecoder.decode("${part("{\"alg\":\"none\"}")}.${part("{\"exp\":1700000000,\"sub\":\"a?b\"}")}.sig")
        assertEquals(1700000000L, payload!!.getLong("exp"))
        assertEquals("a?b", payload.getString("sub"))
    }

    @Test
    fun anythingButThreePartsGivesNull() {
        assertNull(JwtDecoder.decode("only.two"))
    }
}
