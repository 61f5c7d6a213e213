/*
 * Implements AnalyticsTracker on top of the AppsFlyerLib instance, passing the injected
 * application context to the SDK calls here that take one. The init method registers an
 * attribution adapter and starts the SDK. Events, uninstall tokens, extra data and deep-link
 * subscriptions then go straight to the SDK. Private adapters turn SDK callbacks into the app's
 * listener types and accept a null listener.
 */
package app.analytics

import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.appsflyer.deeplink.DeepLinkResult
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class AppsFlyerAnalytics @Inject constructor(@ApplicationContext private val context: Context) : AnalyticsTracker {

    /**
     * Obtained once at construction; every method below goes through this object.
     */
    private val appsFlyer: AppsFlyerLib = AppsFlyerLib.getInstance()

    override fun logEvent(eventName: String, eventValue: Map<String, Any>, listener: AppsFlyerEventListener?) {
        // When the SDK reports no UID the event is dropped here, and the listener gets neither
        // onSuccess nor onError.
        if (getAppsFlyerUid() == null) return

        appsFlyer.logEvent(context, eventName, eventValue, RequestListenerAdapter(listener))
    }

    /**
     * The conversion adapter is handed to init before start, so attribution results from the
     * started SDK reach the supplied listener.
     */
    override fun init(apiKey: String, enableDebugLog: Boolean, listener: AttributionListener?) {
        appsFlyer.init(
            apiKey,
            AttributionListenerAdapter(listener),
            context
        )
        appsFlyer.start(context)
        appsFlyer.setDebugLog(enableDebugLog)
    }

    override fun updateUninstallToken(token: String) {
        appsFlyer.updateServerUninstallToken(context, token)
    }

    override fun getAppsFlyerUid(): String? {
        return appsFlyer.getAppsFlyerUID(context)
    }

    override fun setAdditionalData(additionalData: Map<String, Any>) {
        appsFlyer.setAdditionalData(additionalData)
    }

    override fun subscribeDeepLink(deepLinkCallback: (deepLink: String) -> Unit) {
        appsFlyer.subscribeForDeepLink { deepLinkResult ->
            forwardDeepLink(deepLinkCallback, deepLinkResult)
        }
    }

    /**
     * Forwards the four conversion callbacks unchanged; with a null listener they are ignored.
     */
    private class AttributionListenerAdapter(private val listener: AttributionListener?) : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>) {
            listener?.onConversionDataSuccess(conversionData)
        }

        override fun onConversionDataFail(errorMessage: String) {
            listener?.onConversionDataFail(errorMessage)
        }

        override fun onAppOpenAttribution(conversionData: MutableMap<String, String>) {
            listener?.onAppOpenAttribution(conversionData)
        }

        override fun onAttributionFailure(errorMessage: String) {
            listener?.onAttributionFailure(errorMessage)
        }
    }

    /**
     * Same pattern for event requests: a null listener makes both outcomes no-ops.
     */
    private class RequestListenerAdapter(private val listener: AppsFlyerEventListener?) :
        AppsFlyerRequestListener {
        override fun onSuccess() {
            listener?.onSuccess()
        }

        override fun onError(errorCode: Int, errorDescription: String) {
            listener?.onError(errorCode, errorDescription)
        }
    }

    companion object {
        private fun forwardDeepLink(callback: (deepLink: String) -> Unit, deepLinkResult: DeepLinkResult) {
            // Only a FOUND result reaches the callback; any other status is dropped without
            // notice.
            if (deepLinkResult.status != DeepLinkResult.Status.FOUND)
                return
            // A found link with no deepLinkValue is passed on as an empty string, so the callback
            // never receives null.
            val urlScheme = deepLinkResult.deepLink.deepLinkValue ?: ""
            callback(urlScheme)
        }
    }
}
