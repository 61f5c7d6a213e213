/*
 * Tracking event with a fixed name. Its entry_source is a fixed prefix joined to the caller's
 * entry source, and clickType goes out as quantity_source.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class SymptomRecordClickEvent(
    override var url: String? = "https://m.shop.example/m/mtn/dortalor/syptom",
    entrySource: String,
    private val clickType: String,
) : BaseTrackingEvent() {
    override val logChannel = LogChannel.OY_AMP
    override val eventName = "\uC99D\uC0C1\uAE30\uB85D\uD31D\uC5C5\uCC3D_\uD074\uB9AD"
    /**
     * Spaces and slashes are stripped once at construction. For example, "A / B" becomes "AB".
     */
    private val entrySource: String = entrySource.replace(" ", "").replace("/", "")

    override val params: Map<String, Any?>
        get() = mapOf(
            "entry_source" to "\uC99D\uC0C1\uAE30\uB85D\uD558\uAE30_$entrySource",
            "quantity_source" to clickType,
        )
}
