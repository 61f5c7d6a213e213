/*
 * Helpers for bridging URLs into a WebView: decoding text, reading a host, building javascript:
 * URLs, and turning a query string into a map or a POST body. postUrl is the main path: it splits
 * a URL at its first '?', passes the query to encodePostParams, and posts the result as UTF-8
 * bytes to the target WebView. parseQuery and encodePostParams share one pair rule: a pair counts
 * only if it has an '=' that is not its last character.
 */
package app.webbridge

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import app.logging.AppLogger
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.HashMap

object WebUtil {
    /**
     * Null, empty or undecodable input all yield "", so callers cannot tell failure from an empty
     * result.
     */
    fun decodeUrl(text: String?): String {
        if (!TextUtils.isEmpty(text)) {
            try {
                return URLDecoder.decode(text, "UTF-8")
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }
        return ""
    }

    fun extractHost(url: String?): String? {
        if (TextUtils.isEmpty(url)) {
            return null
        }
        // Returns null for input with no authority, such as a relative path.
        return Uri.parse(url)?.host
    }

    fun toJavascriptUrl(script: String?): String {
        // A null script is formatted as the text "null".
        return String.format("javascript:%s", *arrayOf<Any?>(script))
    }

    /**
     * Splits the query part of [url] into key/value pairs, optionally URL-decoding them.
     * Pairs with an empty key or value are skipped.
     */
    fun parseQuery(url: String, urlDecode: Boolean): Map<String, String>? {
        if (TextUtils.isEmpty(url)) {
            return null
        }
        val questionIndex = url.indexOf('?')
        // A URL ending in '?' is treated as having no query. Example: "a?x=1&y=&z=2" gives {x=1,
        // z=2}.
        if (questionIndex == -1 || questionIndex >= url.length - 1) {
            return null
        }
        val query = url.substring(questionIndex + 1)
        if (TextUtils.isEmpty(query)) {
            return null
        }
        val hashMap = HashMap<String, String>()
        for (pair in query.split("&").toTypedArray()) {
            try {
                val equalsIndex = pair.indexOf('=')
                if (equalsIndex != -1 && equalsIndex < pair.length - 1) {
                    val key = pair.substring(0, equalsIndex)
                    val value = pair.substring(equalsIndex + 1)
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        if (urlDecode) {
                            // On a duplicate key, the later pair overwrites the earlier one.
                            hashMap[URLDecoder.decode(key, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
                        } else {
                            hashMap[key] = value
                        }
                    }
                }
            } catch (e: Exception) {
                // A pair that fails to decode is logged and skipped; the other pairs are still
                // parsed.
                AppLogger.error("WebUtil", "", e)
            }
        }
        return hashMap
    }

    /**
     * Rebuilds a `key=value&...` string with every value URL-encoded.
     */
    fun encodePostParams(params: String?): String? {
        if (TextUtils.isEmpty(params)) {
            return null
        }
        val parts = params?.split("&")?.toTypedArray()
        var result = ""
        if (parts != null) {
            var index = 0
            for (pair in parts) {
                val equalsIndex = pair.indexOf('=')
                if (equalsIndex != -1 && equalsIndex < pair.length - 1) {
                    var key = pair.substring(0, equalsIndex)
                    if (!TextUtils.isEmpty(key)) {
                        if (index >= 1) {
                            key = "&$key"
                        }
                        result += "$key="
                        val value = pair.substring(equalsIndex + 1)
                        if (!TextUtils.isEmpty(value)) {
                            // Only values are encoded; keys pass through raw. Example: "a=1 2&b=x"
                            // becomes "a=1+2&b=x".
                            result += URLEncoder.encode(value, "UTF-8")
                        }
                    }
                }
                // The index counts every pair, including skipped ones, so the '&' prefix depends
                // on the pair's position in the input.
                index++
            }
        }
        AppLogger.debug("WebUtil", "parsePostParameters() result = $result")
        return result
    }

    /**
     * Moves the query part of [url] into the POST body and posts it to [webView].
     */
    fun postUrl(webView: WebView?, url: String) {
        AppLogger.debug("WebUtil", "postUrl() $url")
        var target = url
        val questionIndex = url.indexOf("?")
        val params: String?
        if (questionIndex > 0) {
            params = url.substring(questionIndex + 1)
            target = url.substring(0, questionIndex)
        } else {
            params = null
        }
        AppLogger.debug("WebUtil", "postUrl() url = $target, postURL() param = $params")
        val encodedParams = encodePostParams(params)
        // Posts an empty body when there is no query or no pair survives encoding.
        if (TextUtils.isEmpty(params) || TextUtils.isEmpty(encodedParams)) {
            webView?.postUrl(target, ByteArray(0))
        } else if (encodedParams != null) {
            val bytes = encodedParams.toByteArray(Charsets.UTF_8)
            webView?.postUrl(target, bytes)
        }
    }
}
