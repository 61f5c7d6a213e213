/*
 * Builds a cookie string from a name, a value and optional attributes, and hands it to the shared
 * WebView CookieManager.
 */
package cookies

import android.webkit.CookieManager
import java.util.concurrent.TimeUnit

object CookieWriter {

    private val cookieManager: CookieManager = CookieManager.getInstance()

    /**
     * Example: maxAge 5 with secure gives "name=value;Max-Age=300;secure", and a null maxAge
     * leaves out Max-Age.
     */
    fun setCookie(url: String, name: String, value: String, maxAge: Int? = null, secure: Boolean = false, httpOnly: Boolean = false) {
        // maxAge is given in minutes; Max-Age is written in seconds
        val cookie = "$name=$value".let { if (maxAge != null) "$it;Max-Age=${TimeUnit.SECONDS.convert(maxAge.toLong(), TimeUnit.MINUTES)}" else it }
            .let { if (secure) "$it;secure" else it }
            .let { if (httpOnly) "$it;httponly" else it }

        cookieManager.setCookie(url, cookie)
    }

}
