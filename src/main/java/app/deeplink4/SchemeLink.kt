/*
 * Parses a scheme-style Intent whose data URI carries the destination in its "url" query
 * parameter, collecting utm_-prefixed parameters from both the destination and the original URI.
 */
package app.deeplink4

import android.content.Intent
import android.net.Uri

class SchemeLink(intent: Intent) : LinkParser(intent) {

    private fun isUtmParam(it: String): Boolean = it.startsWith("utm_")

    /**
     * Yields an empty string when the URI is null, has no "url" parameter, or getQueryParameter
     * throws, as it does for opaque URIs.
     */
    private fun getUrlParameter(uri: Uri?): String = try {
        uri?.getQueryParameter("url") ?: ""
    } catch (e: Exception) {
        ""
    }

    override fun parseLink(): MarketingLinkEvent {
        val destLink = getUrlParameter(intent.data)
        return MarketingLinkEvent(
            originalLink = intent.data?.toString() ?: "Unable to parse the SchemeLink",
            destLink = destLink,
            linkType = "SchemeLink",
            destUtmParams = parseQueryParams(destLink) { isUtmParam(it) },
            originalUtmParams = parseQueryParams(intent.data?.toString()) { isUtmParam(it) }
        )
    }
}
