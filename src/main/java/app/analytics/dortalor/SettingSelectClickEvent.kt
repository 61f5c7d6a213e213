/*
 * Tracking event for a selection click. The push type is mapped once to a fixed label that is
 * embedded in both the event name and click_source, and selected is sent as Y or N.
 */
package app.analytics.dortalor

import app.cycle.PushType
import app.result2.LogChannel

class SettingSelectClickEvent(
    override var url: String? = "https://m.shop.example/m/mtn/dortalor/setting",
    private val selected: Boolean,
    pushType: PushType,
) : BaseTrackingEvent() {
    override val logChannel = LogChannel.OY_AMP

    /**
     * This getter reads periodName, which is declared below it. That works because the getter runs
     * only on access, after construction has initialized periodName.
     */
    override val eventName: String
        get() = "dortalor\uC124\uC815_" + periodName + "_\uC120\uD0DD\uD074\uB9AD"

    /**
     * Exhaustive over PushType, so each new constant needs a label here as well as a name in
     * NoticeSaveEvent.
     */
    private val periodName: String = when (pushType) {
        PushType.EXPECTED_PERIOD -> "\uC6D4\uACBD\uC608\uC815\uC77C"
        PushType.DELAY_PERIOD -> "\uC6D4\uACBD\uC9C0\uC5F0"
        PushType.FERTILITY -> "\uAC00\uC784\uAE30\uC2DC\uC791"
        PushType.OVULATION -> "\uBC30\uB780\uC608\uC815\uC77C"
        PushType.PMS -> "PMS\uC2DC\uC791"
        PushType.TODAY_QUOTE -> ""
    }

    override val params: Map<String, Any?>
        get() = mapOf(
            "entry_source" to "dortalor\uC124\uC815",
            "click_source" to "\uC54C\uB9BC\uC124\uC815_$periodName",
            "select_type" to if (selected) {
                "Y"
            } else {
                "N"
            },
        )
}
