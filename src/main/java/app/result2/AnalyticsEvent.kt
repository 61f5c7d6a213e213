package app.result2

/**
 * A tracking event sent through the logging repository: page url, event name, parameters and
 * log channel. The event classes spell these members in four ways (getScreenName/title/eventName/
 * category, getTrackingParams/properties/eventParams/params, getPlatform/trackerType/
 * trackingSystem/logChannel); each class overrides one spelling and the others read it through
 * this ring of defaults. Callers read `eventName`, `params` and `logChannel`.
 */
interface AnalyticsEvent {
    val url: String?

    val eventName: String get() = title
    val title: String get() = category
    val category: String get() = getScreenName()
    fun getScreenName(): String = eventName

    val params: Map<String, Any?> get() = properties
    val properties: Map<String, Any?> get() = eventParams
    val eventParams: Map<String, Any?> get() = getTrackingParams()
    fun getTrackingParams(): Map<String, Any?> = params

    val logChannel: LogChannel get() = trackerType
    val trackerType: LogChannel get() = trackingSystem
    val trackingSystem: LogChannel get() = getPlatform()
    fun getPlatform(): LogChannel = logChannel
}
