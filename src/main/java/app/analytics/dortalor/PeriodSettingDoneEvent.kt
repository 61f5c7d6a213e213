/*
 * Tracking event on the OY_AMP channel whose params carry the click type behind a fixed prefix and
 * the day count in period_type.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class PeriodSettingDoneEvent(
    override var url: String? = "https://m.shop.example/m/mtn/dortalor/setting",
    private val clickType: String,
    private val periodDays: Int,
) : BaseTrackingEvent() {
    override val logChannel = LogChannel.OY_AMP
    override val eventName = "dortalor\uC124\uC815_\uC6D4\uACBD\uAE30\uAC04_\uC124\uC815\uC644\uB8CC"

    /**
     * Any Int is formatted as is, including zero or a negative value. For example, periodDays 5
     * becomes "5" plus a fixed suffix.
     */
    override val params: Map<String, Any?>
        get() = mapOf(
            "entry_source" to "dortalor\uC124\uC815",
            "click_source" to "\uC6D4\uACBD\uAE30\uAC04_" + clickType,
            "period_type" to "$periodDays\uC77C",
        )
}
