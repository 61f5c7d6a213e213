package analytics

import android.content.Context

import app.analytics.amplitude.AmplitudeEnrichmentPlugin
import app.analytics.amplitude.UserPropertyOperations

import java.util.concurrent.TimeUnit

import y4.c_2

class AmplitudeTracker : BridgeService {
    /**
     * Every method except initialize throws UninitializedPropertyAccessException if called before
     * initialize.
     */
    private lateinit var amplitude: n4.a_2

    override fun setUserProperty(property: String, value: String) {
        val identify = c_2().apply {
            b(property, value);
        }
        amplitude.A(identify)
    }

    override fun trackEvent(eventType: String, map: Map<String, Any?>?) {
        amplitude.H(eventType, map)
    }

    override fun initialize(context: Context, apiKey: String) {
        amplitude = n4.a_2(
            n4.c_2(
                apiKey = apiKey,
                context = context,
                minTimeBetweenSessionsMillis = TimeUnit.MINUTES.toMillis(30L),
            )
        )
    }

    override fun flush() {
        amplitude.P()
    }

    override fun addPlugin(plugin: UserPropertyOperations) {
        // The plugin also receives the amplitude instance, so initialize must run first.
        amplitude.d(AmplitudeEnrichmentPlugin(amplitude, plugin))
    }

    override fun setUserId(uid: String) {
        amplitude.F(uid)
    }

    override fun getDeviceId(): String {
        return amplitude.n()
    }

}
