package app.analytics

/** The AppsFlyer event call under the name the view models use. */
fun AnalyticsTracker.trackEvent(eventName: String, eventValue: Map<String, Any>, listener: AppsFlyerEventListener? = null) =
    logEvent(eventName, eventValue, listener)
