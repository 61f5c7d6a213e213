/*
 * Tracking event for saving a notice setting. The push type selects the event name and, through
 * EntrySources.from, the entry source. The notice date and text pass through to params unchanged.
 */
package app.analytics.dortalor

import app.cycle.PushType
import app.result2.LogChannel

class NoticeSaveEvent(
    override var url: String? = "https://m.shop.example/m/mtn/dortalor/setting",
    private val pushType: PushType,
    private val pushDate: String,
    private val pushText: String,
) : BaseTrackingEvent() {
    override val logChannel = LogChannel.OY_AMP

    override val eventName: String
        get() {
            // The name is recomputed on each read. The when covers every PushType constant, so
            // adding a constant fails to compile until it gets a branch here.
            return when (pushType) {
                PushType.EXPECTED_PERIOD -> "\uC6D4\uACBD\uC608\uC815\uC77C_\uC54C\uB9BC\uC800\uC7A5_\uC644\uB8CC"
                PushType.DELAY_PERIOD -> "\uC6D4\uACBD\uC9C0\uC5F0_\uC54C\uB9BC\uC800\uC7A5_\uC644\uB8CC"
                PushType.FERTILITY -> "\uAC00\uC784\uAE30\uC2DC\uC791_\uC54C\uB9BC\uC800\uC7A5_\uC644\uB8CC"
                PushType.OVULATION -> "\uBC30\uB780\uC608\uC815\uC77C_\uC54C\uB9BC\uC800\uC7A5_\uC644\uB8CC"
                PushType.PMS -> "PMS\uC2DC\uC791_\uC54C\uB9BC\uC800\uC7A5_\uC644\uB8CC"
                PushType.TODAY_QUOTE -> ""
            }
        }
    /**
     * Resolved once at construction, unlike the event name, which is recomputed on each read.
     */
    private val entrySource: String = EntrySources.from(pushType)

    override val params: Map<String, Any?>
        get() = mapOf(
            "entry_source" to entrySource,
            "notice_date" to pushDate,
            "notice_text" to pushText,
        )
}
