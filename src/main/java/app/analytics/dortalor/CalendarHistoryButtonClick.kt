/*
 * Builds the calendar history-button event. The name, channel and both parameters are constants,
 * so instances differ only by url.
 */
package app.analytics.dortalor

import app.result2.LogChannel

/**
 * 캘린더 > 기록히스토리 버튼
 */
class CalendarHistoryButtonClick(
    url: String? = "https://m.shop.example/m/mtn/dortalor/calendar_basic",
) : BaseTrackingEvent() {
    override var url: String? = url
        private set
    override val logChannel get() = LogChannel.OY_AMP
    override val eventName get() = "캘린더_기록히스토리_버튼"
    /**
     * A new map is built on each read and holds only literal values.
     */
    override val params
        get() = mapOf(
            "entry_source" to "dortalor",
            "click_source" to "캘린더_기록히스토리_버튼"
        )
}
