/*
 * Builds the event for confirming the calendar info notice. As with the history-button event,
 * everything except the url is fixed.
 */
package app.analytics.dortalor

import app.result2.LogChannel

/**
 * 캘린더 > 정보안내 확인
 */
class CalendarInfoConfirm(
    url: String? = "https://m.shop.example/m/mtn/dortalor/calendar_basic",
) : BaseTrackingEvent() {
    override var url: String? = url
        private set
    override val logChannel get() = LogChannel.OY_AMP
    override val eventName get() = "캘린더_정보안내_확인"
    /**
     * Here entry_source is the literal dortalor, not a value passed to the constructor.
     */
    override val params
        get() = mapOf(
            "entry_source" to "dortalor",
            "click_source" to "캘린더_정보안내_확인"
        )
}
