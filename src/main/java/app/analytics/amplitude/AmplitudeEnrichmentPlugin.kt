/*
 * Amplitude enrichment plugin that passes each event's type and property maps to a
 * UserPropertyOperations implementation and writes the returned maps back onto the event. The SDK
 * hands its instance in through setup. execute copies the payload fields into an AmplitudeEvent,
 * lets transform rewrite them, then stores copies of the result on the payload.
 */
package app.analytics.amplitude

import com.amplitude.core.Amplitude
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.Plugin

class AmplitudeEnrichmentPlugin(
    amplitude: Amplitude,
    private val plugin: UserPropertyOperations,
) : Plugin {
    override fun setup(amplitude: Amplitude) {
        this.amplitude = amplitude
    }

    override var amplitude: Amplitude = amplitude
    override val type = Plugin.Type.Enrichment

    override fun execute(payload: BaseEvent): BaseEvent? {
        val enrichEvent = plugin.transform(
            AmplitudeEvent(
                eventType = payload.eventType,
                eventProperties = payload.eventProperties,
                groupProperties = payload.groupProperties,
                groups = payload.groups,
                userProperties = payload.userProperties,
            ),
        )

        // toMutableMap makes fresh copies. A null result from transform clears all four maps on
        // the payload. The result's eventType is never copied back, so the payload keeps its own.
        payload.eventProperties = enrichEvent?.eventProperties?.toMutableMap()
        payload.groupProperties = enrichEvent?.groupProperties?.toMutableMap()
        payload.groups = enrichEvent?.groups?.toMutableMap()
        payload.userProperties = enrichEvent?.userProperties?.toMutableMap()

        // Delegates to the Plugin interface's default execute with the rewritten payload.
        return super.execute(payload)
    }
}
