/*
 * Tracking event with no per-instance data apart from the overridable url. Its event name, entry
 * source and click source are all fixed strings, sent on the OY_AMP channel.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class NoticeInputGuideEvent(
    override var url: String? = "https://m.shop.example/m/mtn/dortalor/setting",
) : BaseTrackingEvent() {
    override val logChannel = LogChannel.OY_AMP
    override val eventName = "\uC124\uC815_\uC6D4\uACBD\uC77C\uC785\uB825\uC720\uB3C4"

    override val params: Map<String, Any?>
        get() = mapOf(
            "entry_source" to "\uC124\uC815",
            "click_source" to "\uC54C\uB9BC\uC124\uC815\uC601\uC5ED_\uC548\uB0B4\uBB38\uAD6C",
        )
}
