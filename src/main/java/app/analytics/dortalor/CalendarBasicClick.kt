/*
 * Builds the analytics event for the back-button click on the calendar page. It is sent on the
 * OY_AMP channel with a fixed entry source and the click type the caller supplies.
 */
package app.analytics.dortalor

import app.result2.LogChannel

/**
 * DORTALOR 진입 페이지 > 캘린더 뒤로가기 클릭
 */
class CalendarBasicClick(
    url: String? = "https://m.shop.example/m/mtn/dortalor/calendar_basic",
    private val clickType: String,
) : BaseTrackingEvent() {
    /**
     * Defaults to the calendar page address, and only this class can reassign it.
     */
    override var url: String? = url
        private set
    override val logChannel get() = LogChannel.OY_AMP
    override val eventName get() = "dortalor_진입_페이지_캘린더뒤로가기"
    override val params
        get() = mapOf(
            "entry_source" to "캘린더",
            "click_source" to clickType
        )
}
