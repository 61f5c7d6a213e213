/*
 * Builds the period-date edit click event. Unlike the calendar back-button click, the caller
 * supplies both the entry source and the click source.
 */
package app.analytics.dortalor

import app.result2.LogChannel

/**
 * 월경일 편집 클릭
 */
class PeriodEditClick(
    url: String? = "https://m.shop.example/m/mtn/dortalor/calendar_edit",
    private val clickType: String,
    private val entrySource: String
) : BaseTrackingEvent() {
    /**
     * Defaults to the calendar edit page, and callers may pass another url or null.
     */
    override var url: String? = url
        private set
    override val logChannel get() = LogChannel.OY_AMP
    override val eventName get() = "월경일_편집_클릭"
    override val params
        get() = mapOf(
            "entry_source" to entrySource,
            "click_source" to clickType
        )
}
