/*
 * Tracking event whose name is built from clickText once at construction, so each distinct text
 * gives a distinct event name. clickText is also sent as click_source.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class SymptomClickEvent(
    override var url: String? = "https://m.shop.example/m/mtn/dortalor/syptom",
    private val clickText: String,
) : BaseTrackingEvent() {
    override val logChannel = LogChannel.OY_AMP
    override val eventName = "dortalor_${clickText}_\uD074\uB9AD"

    override val params: Map<String, Any?>
        get() = mapOf(
            "entry_source" to "dortalor",
            "click_source" to clickText,
        )
}
