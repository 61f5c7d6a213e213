/*
 * Tracking event on the OY_AMP channel with a fixed event name and entry source. The caller's
 * clickType is sent unchanged as click_source.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class EntryPageBackEvent(
    override var url: String? = "https://m.shop.example/m/mtn/dortalor/setting",
    private val clickType: String,
) : BaseTrackingEvent() {
    override val logChannel = LogChannel.OY_AMP
    override val eventName = "dortalor_\uC9C4\uC785_\uD398\uC774\uC9C0_dortalor\uC124\uC815\uB4A4\uB85C\uAC00\uAE30"

    /**
     * The map is built anew on each read.
     */
    override val params: Map<String, Any?>
        get() = mapOf(
            "entry_source" to "dortalor\uC124\uC815",
            "click_source" to clickType,
        )
}
