/*
 * Pairs a WebAction type with an analytics event that may be null.
 */
package app.plugin

import app.events.AnalyticsEvent

data class WriteQueueMessage(
    val type: WebAction,
    val event: AnalyticsEvent?,
)
