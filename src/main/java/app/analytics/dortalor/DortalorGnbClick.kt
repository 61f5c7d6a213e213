/*
 * Builds the GNB tab click event, carrying the entry source, the tab kind and whether the tab was
 * reached by swiping.
 */
package app.analytics.dortalor

import app.result2.LogChannel

/**
 * DORTALOR GNB 클릭 이벤트
 */
class DortalorGnbClick(
    private val entrySource: String, // 유입경로
    private val gnbType: String, // GNB종류
    private val swiping: Boolean, // 스와이핑여부
) : BaseTrackingEvent() {
    override val logChannel get() = LogChannel.OY_AMP
    override val eventName get() = "DORTALOR_GNB_클릭"
    /**
     * click_source is fixed to the header, and swiping=true gives swiping_type Y, otherwise N.
     */
    override val params
        get() = mapOf(
            "entry_source" to entrySource,
            "GNB_type" to gnbType,
            "click_source" to "헤더",
            "swiping_type" to if (swiping) "Y" else "N"
        )
    /**
     * Always empty, as in the other DORTALOR_ events.
     */
    override val url: String get() = ""
}
