/*
 * Four callbacks: success and failure for conversion data and for app-open attribution. The
 * failures carry only a message.
 */
package app.analytics

/** AppsFlyer's install attribution results. */
interface AttributionListener {
    fun onConversionDataSuccess(conversionData: MutableMap<String, Any>)

    fun onConversionDataFail(errorMessage: String)

    fun onAppOpenAttribution(conversionData: MutableMap<String, String>)

    fun onAttributionFailure(errorMessage: String)
}
