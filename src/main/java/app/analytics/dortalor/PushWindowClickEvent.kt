/*
 * Tracking event with a fixed event name and the caller's clickType as click_source.
 */
package app.analytics.dortalor

import app.cycle.PushType
import app.result2.LogChannel

class PushWindowClickEvent(
    override var url: String? = "https://m.shop.example/m/mtn/dortalor/setting",
    pushType: PushType,
    private val clickType: String,
) : BaseTrackingEvent() {
    override val logChannel = LogChannel.OY_AMP
    override val eventName = "\uC608\uC815\uC77C\uC54C\uB9BC_\uD31D\uC5C5\uCC3D_\uD074\uB9AD"
    /**
     * The entry source is derived once from pushType. pushType itself is not kept as a property,
     * so only this string survives construction.
     */
    private val entrySource: String = EntrySources.from(pushType)

    override val params: Map<String, Any?>
        get() = mapOf(
            "entry_source" to entrySource,
            "click_source" to clickType,
        )
}
