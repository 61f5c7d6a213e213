/*
 * Handles a plain web view intent. The data URI is both origin and destination, so one utm map
 * fills both fields.
 */
package app.deeplink4

import android.content.Intent

/** HTTP 인텐트 */
class HttpLinkParser(
    intent: Intent
) : LinkParser(intent) {
    override fun parseLink(): MarketingLinkEvent {
        val eventLink = intent.data?.toString().orEmpty()
        val utmParams = parseQueryParams(eventLink) { it.contains("utm_") }
        return MarketingLinkEvent(
            originalLink = eventLink,
            destLink = eventLink,
            linkType = "HTTPLink",
            destUtmParams = utmParams,
            originalUtmParams = utmParams
        )
    }
}
