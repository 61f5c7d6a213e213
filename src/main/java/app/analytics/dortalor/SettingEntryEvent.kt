package app.analytics.dortalor

import app.cycle.PushType
import app.result2.LogChannel

/**
 * Inside members, the private entryType property hides the constructor parameter with the same
 * name.
 */
class SettingEntryEvent(
    override var url: String? = "https://m.shop.example/m/mtn/dortalor/setting",
    entryType: String,
    private val clickType: String,
    private val pushType: PushType?,
) : BaseTrackingEvent() {
    override val logChannel = LogChannel.OY_AMP

    /**
     * The title never changes. pushType only affects entry_source.
     */
    override val eventName: String
        get() {
            return "dortalor\uC124\uC815_\uC9C4\uC785"
        }

    // An entry source derived from the push type takes precedence over the given entry type.
    private val entryType: String = pushType?.let { EntrySources.from(it) } ?: entryType

    override val params: Map<String, Any?>
        get() = mapOf(
            "entry_source" to entryType,
            "click_source" to clickType,
        )
}
