/*
 * Six AppsFlyer operations. logEvent's listener defaults to null so callers can omit it, and
 * subscribeDeepLink takes a callback that receives a deep-link string.
 */
package app.analytics

/** The AppsFlyer client as the app uses it ([AppsFlyerAnalytics]). */
interface AnalyticsTracker {
    fun logEvent(eventName: String, eventValue: Map<String, Any>, listener: AppsFlyerEventListener? = null)

    fun init(apiKey: String, enableDebugLog: Boolean, listener: AttributionListener?)

    fun updateUninstallToken(token: String)

    fun getAppsFlyerUid(): String?

    fun setAdditionalData(additionalData: Map<String, Any>)

    fun subscribeDeepLink(deepLinkCallback: (deepLink: String) -> Unit)
}
