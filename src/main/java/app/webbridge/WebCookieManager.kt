/*
 * Bridges java.net cookie handling onto the WebView's shared cookie store, so cookies read and
 * written through this handler are the same ones the WebView sees. get and put translate between
 * header maps and that store. removeCookie and removeSessionCookies change the store directly and
 * flush it to persistent storage.
 */
package app.webbridge

import android.text.TextUtils
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.URI
import java.util.Collections
import app.logging.AppLogger

/**
 * ACCEPT_ALL and the default store apply only to inherited behavior, since get and put below
 * bypass them.
 */
class WebCookieManager : CookieManager(null, CookiePolicy.ACCEPT_ALL)
{
    private val webCookieManager = android.webkit.CookieManager.getInstance()
    private fun flushCookies()
    {
        webCookieManager.flush()
    }

    /**
     * 만료일이 지난 값으로 덮어써 쿠키를 삭제
     */
    fun removeCookie(url: String?, cookieKey: String)
    {
        AppLogger.debug(TAG, "removeACookie() cookieKey = $cookieKey")

        if (!TextUtils.isEmpty(cookieKey) && !TextUtils.isEmpty(url))
        {
            // An expiry date in the past makes the WebView discard the cookie with that name for
            // the url.
            val param = "=;expires=Sun, 31 Dec 2015 00:00:00 UTC;"
            val cookie = cookieKey + param
            webCookieManager.setCookie(url, cookie)
            flushCookies()
        }
    }

    fun removeSessionCookies()
    {
        webCookieManager.removeSessionCookies(null)
        flushCookies()
        AppLogger.debug(TAG, "removed session cookies.")
    }

    override fun get(
        uri: URI?,
        requestHeaders: Map<String, List<String>>?
    ): Map<String, List<String>>?
    {
        // Null input yields null, while a url with no cookies yields an empty map.
        if (uri == null || requestHeaders == null)
        {
            return null
        }

        val url = uri.toString()
        val cookie = webCookieManager.getCookie(url)

        return if (!TextUtils.isEmpty(cookie))
        {
            Collections.singletonMap("Cookie", listOf(cookie))
        }
        else
        {
            emptyMap()
        }
    }

    override fun put(uri: URI?, responseHeaders: Map<String, List<String>>?)
    {
        if (uri == null || responseHeaders == null)
        {
            return
        }

        val url = uri.toString()
        for ((key, value) in responseHeaders)
        {
            if (!TextUtils.isEmpty(key))
            {
                if (value == null || value.isEmpty())
                {
                    continue
                }
                // Only Set-Cookie headers are stored. Each value is handed to the WebView store
                // unchanged, and no flush follows.
                if ("Set-Cookie".equals(key, ignoreCase = true) ||
                    "Set-Cookie2".equals(key, ignoreCase = true)
                )
                {
                    for (cookie in value)
                    {
                        webCookieManager.setCookie(url, cookie)
                    }
                }
            }
        }
    }

    companion object
    {
        private val TAG = WebCookieManager::class.java.simpleName
    }
}
