/*
 * Eight analytics client operations with no body. initialize needs a Context and an API key,
 * trackEvent's property map may be null, and getDeviceId's return type is non-null.
 */
package analytics

import android.content.Context
import app.analytics.amplitude.UserPropertyOperations

/** The Amplitude client as the app uses it ([AmplitudeTracker]). */
interface BridgeService {
    fun setUserProperty(property: String, value: String)

    fun trackEvent(eventType: String, map: Map<String, Any?>?)

    fun initialize(context: Context, apiKey: String)

    fun flush()

    fun reset()

    fun addPlugin(plugin: UserPropertyOperations)

    fun setUserId(uid: String)

    fun getDeviceId(): String
}
