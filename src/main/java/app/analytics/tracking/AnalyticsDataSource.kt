package app.analytics.tracking

/** Where events of the Amplitude channel go ([AmplitudeAnalyticsTracker]). */
interface AnalyticsDataSource {
    fun trackEvent(eventType: String, eventProperties: Map<String, Any?>?)

    fun flush()

    /** Forgets the user (on logout). */
    fun reset()
}
