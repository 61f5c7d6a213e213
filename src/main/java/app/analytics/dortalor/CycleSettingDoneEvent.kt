/*
 * Tracking event on the OY_AMP channel whose params hold a fixed entry source, the click type
 * behind a fixed prefix, and the day count with a fixed suffix.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class CycleSettingDoneEvent(
    override var url: String? = "https://m.shop.example/m/mtn/dortalor/setting",
    private val clickType: String,
    private val cycleDays: Int,
) : BaseTrackingEvent() {
    override val logChannel = LogChannel.OY_AMP
    override val eventName = "dortalor\uC124\uC815_\uC6D4\uACBD\uC8FC\uAE30_\uC124\uC815\uC644\uB8CC"

    /**
     * The map is rebuilt on every read. For example, cycleDays 28 gives "28" followed by the
     * suffix in cycle_type.
     */
    override val params: Map<String, Any?>
        get() = mapOf(
            "entry_source" to "dortalor\uC124\uC815",
            "click_source" to "\uC6D4\uACBD\uC8FC\uAE30_" + clickType,
            "cycle_type" to "$cycleDays\uC77C",
        )
}
