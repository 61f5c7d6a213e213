/*
 * Tracking event on the OY_AMP channel with a fixed event name and entry source. The Boolean
 * answer picks one of two fixed click_source strings.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class SettingDoneEvent(
    override var url: String? = "https://m.shop.example/m/mtn/dortalor/setting",
    private val answer: Boolean,
) : BaseTrackingEvent() {
    override val logChannel = LogChannel.OY_AMP
    override val eventName = "dortalor\uC124\uC815_\uD574\uC9C0\uC644\uB8CC"

    /**
     * true selects the first string and false the second.
     */
    override val params: Map<String, Any?>
        get() = mapOf(
            "entry_source" to "dortalor\uC124\uC815_\uC6D4\uACBD\uC8FC\uAE30\uAD00\uB9AC\uC11C\uBE44\uC2A4\uD574\uC9C0_\uC2DC\uC2A4\uD15C\uC54C\uB7FF",
            "click_source" to if (answer) "\uB124" else "\uC544\uB2C8\uC624",
        )
}
