/*
 * Builds the calendar click event, and all four of its parameters come from the constructor. The
 * membership flag is turned into a Y/N string before it is sent.
 */
package app.analytics.dortalor

import app.result2.LogChannel

/**
 * DORTALOR 캘린더 클릭 이벤트
 */
class DortalorCalendarClick(
    private val entrySource: String, // 유입경로
    private val clickSource: String, // 클릭위치
    private val joined: Boolean, // 회원타입
    private val modeType: String // 모드상태
) : BaseTrackingEvent() {
    override val logChannel get() = LogChannel.OY_AMP
    override val eventName get() = "DORTALOR_캘린더_클릭"
    /**
     * join_type is Y only when joined is true, so joined=false sends N, and modeType passes
     * through unchanged.
     */
    override val params
        get() = mapOf(
            "entry_source" to entrySource,
            "click_source" to clickSource,
            "join_type" to if (joined) "Y" else "N",
            "mode_type" to modeType
        )
    /**
     * The url is always the empty string, with no default page address, unlike the page-click
     * events.
     */
    override val url: String get() = ""
}
