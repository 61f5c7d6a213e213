package app.analytics.amplitude

import app.plugin.c_2
import app.plugin.f_2

class AmplitudeEnrichmentPlugin(
    amplitude: x4.a_2,
    private val plugin: UserPropertyOperations,
) : c_2 {
    /**
     * Replaces the instance given at construction. Later calls use the newest one.
     */
    override fun f(amplitude: x4.a_2) {
        this.amplitude = amplitude
    }

    private var amplitude: x4.a_2 = amplitude
    private val type = f_2.a_2.Enrichment

    override fun a(): f_2.a_2 = type

    override fun c(payload: y4.a_2): y4.a_2 {
        val enrichEvent = plugin.transform(
            AmplitudeEvent(
                eventType = payload.D0(),
                eventProperties = payload.C0(),
                groupProperties = payload.E0(),
                groups = payload.F0(),
                userProperties = payload.G0(),
            ),
        )

        // If transform returns null, all four maps on the payload become null. The event type is
        // never written back.
        payload.J0(enrichEvent?.eventProperties)
        payload.L0(enrichEvent?.groupProperties)
        payload.M0(enrichEvent?.groups)
        payload.N0(enrichEvent?.userProperties)

        return super.c(payload)
    }
}
