/*
 * Wraps one Amplitude client behind the BridgeService interface and forwards events, user ids,
 * user properties, flushes and resets to it. initialize must run first, because every other method
 * reads the lateinit client and throws UninitializedPropertyAccessException until it is assigned.
 */
package analytics

import android.content.Context

import app.analytics.amplitude.AmplitudeEnrichmentPlugin
import app.analytics.amplitude.UserPropertyOperations

import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.amplitude.android.plugins.AndroidNetworkConnectivityCheckerPlugin
import com.amplitude.core.events.Identify
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AmplitudeTracker @Inject constructor() : BridgeService {
    private lateinit var amplitude: Amplitude

    override fun setUserProperty(property: String, value: String) {
        // Each call sends a separate identify update that sets exactly one property to one value.
        val identify = Identify().apply {
            set(property, value);
        }
        amplitude.identify(identify)
    }

    override fun trackEvent(eventType: String, map: Map<String, Any?>?) {
        amplitude.track(eventType, map)
    }

    override fun initialize(context: Context, apiKey: String) {
        // Calling initialize again replaces the client, so plugins added to the earlier instance
        // are not on the new one. Sessions split after 30 idle minutes, which is 1,800,000 ms.
        amplitude = Amplitude(
            Configuration(
                apiKey = apiKey,
                context = context,
                minTimeBetweenSessionsMillis = TimeUnit.MINUTES.toMillis(30L),
                // no connectivity watcher: events are sent as if online, and no coroutine outlives the app
                offline = AndroidNetworkConnectivityCheckerPlugin.Disabled,
            )
        )
    }

    override fun flush() {
        amplitude.flush()
    }

    override fun reset() {
        amplitude.reset()
    }

    override fun addPlugin(plugin: UserPropertyOperations) {
        // The enrichment plugin is given the same client it is added to.
        amplitude.add(AmplitudeEnrichmentPlugin(amplitude, plugin))
    }

    override fun setUserId(uid: String) {
        amplitude.setUserId(uid)
    }

    override fun getDeviceId(): String {
        return amplitude.getDeviceId() ?: ""
    }

}
