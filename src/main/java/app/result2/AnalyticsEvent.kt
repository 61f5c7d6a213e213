package app.result2

/**
 * A tracking event sent through the logging repository: page url, event name, parameters and
 * log channel. Callers read `eventName`, `params`, `url` and `logChannel`.
 */
interface AnalyticsEvent {
    val url: String?
    val eventName: String
    val params: Map<String, Any?>
    val logChannel: LogChannel
}
