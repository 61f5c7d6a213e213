/*
 * Declares logLinkEvent. Every parameter except the event type has a default, so callers can pass
 * only the event. The method body does no work.
 */
package app.common

import app.analytics.AnalyticsEvent

class LinkEventLogger {
    fun logLinkEvent(
        linkEventType: AnalyticsEvent,
        originalLink: String = "",
        destLink: String = "",
        leavingUrl: String = "",
        linkType: String = "",
        destPageTitle: String = "",
        value: Long = 0,
        utmParams: Map<String, String> = emptyMap()
    ) {
    }
}
