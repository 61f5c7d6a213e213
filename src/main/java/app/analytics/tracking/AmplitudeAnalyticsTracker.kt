/*
 * Implements AnalyticsDataSource by forwarding every call, with its arguments unchanged, to the
 * injected BridgeService, keeping no state of its own.
 */
package app.analytics.tracking

import analytics.BridgeService

class AmplitudeAnalyticsTracker(
    private val amplitudeService: BridgeService,
) : AnalyticsDataSource {
    override fun trackEvent(
        eventType: String,
        eventProperties: Map<String, Any?>?
    ) = amplitudeService.trackEvent(eventType, eventProperties)

    override fun flush() = amplitudeService.flush()

    override fun reset() = amplitudeService.reset()
}
