/*
 * Tracking event on the OY_AMP channel with a fixed event name. Its click_source is a fixed prefix
 * with the caller's clickType appended directly, with no separator added.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class PeriodManageClickEvent(
    override var url: String? = "https://m.shop.example/m/mtn/dortalor/setting",
    private val clickType: String,
) : BaseTrackingEvent() {
    override val logChannel = LogChannel.OY_AMP

    override val eventName = "dortalor\uC124\uC815_\uC6D4\uACBD\uC8FC\uAE30\uAD00\uB9AC\uC11C\uBE44\uC2A4\uD574\uC9C0_\uD074\uB9AD"

    override val params: Map<String, Any?>
        get() = mapOf(
            "entry_source" to "dortalor\uC124\uC815",
            "click_source" to "dortalor\uC124\uC815_\uC6D4\uACBD\uC8FC\uAE30\uAD00\uB9AC\uC11C\uBE44\uC2A4\uD574\uC9C0_" + clickType,
        )
}
