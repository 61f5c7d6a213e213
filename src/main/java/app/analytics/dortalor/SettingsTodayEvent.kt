/*
 * Logs a tap on a settings item as an OY_AMP event, extending BaseTrackingEvent. Two flags pick
 * the labels it sends.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class SettingsTodayEvent(
    override val url: String? = "https://m.shop.example/m/mtn/dortalor/setting",
    private val selectedYn: Boolean,
    private val toggleSelected: Boolean,
) : BaseTrackingEvent() {

    override val logChannel: LogChannel get() {
        return LogChannel.OY_AMP
    }

    override val eventName: String get() {
        return "wcare설정_오늘의한마디_클릭"
    }

    override val params: Map<String, Any?> get() {
        // toggleSelected picks the toggle label or the detail-view label for click_source, and
        // selectedYn becomes "Y" or "N". For example, true and false give the toggle label with
        // "N".
        return mapOf(
            "entry_source" to "wcare설정",
            "click_source" to if (toggleSelected) "토글선택" else "알림설정_오늘의한마디_상세",
            "select_type" to if (selectedYn) "Y" else "N"
        )
    }
}
