/*
 * Base64-decodes the middle segment of a three-part token into JSON without checking the
 * signature. Other shapes return null, and invalid JSON throws JSONException.
 */
package device

import android.util.Base64
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.Charset

internal object JwtDecoder {
    @Throws(JSONException::class)
    fun decode(jwt: String): JSONObject? {
        val UTF_8 = Charset.forName("UTF-8")
        
        val parts = jwt.split(".")
        if (parts.size == 3) {
            val decoded = Base64.decode(parts[1].toByteArray(UTF_8), Base64.URL_SAFE)
            return JSONObject(String(decoded, UTF_8))
        } else {
            return null
        }
    }
}
