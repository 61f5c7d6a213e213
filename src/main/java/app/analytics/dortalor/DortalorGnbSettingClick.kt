/*
 * Builds the settings-button click event for the GNB, reporting the entry source and member type
 * with a fixed click source.
 */
package app.analytics.dortalor

import app.result2.LogChannel

/**
 * DORTALOR GNB 설정 클릭 이벤트
 */
class DortalorGnbSettingClick(
    private val entrySource: String, // 유입경로
    private val joined: Boolean, // 회원타입
) : BaseTrackingEvent() {
    override val logChannel get() = LogChannel.OY_AMP
    override val eventName get() = "DORTALOR_GNB_설정_클릭"
    /**
     * Maps joined to Y/N the same way as the calendar click event.
     */
    override val params
        get() = mapOf(
            "entry_source" to entrySource,
            "click_source" to "설정버튼클릭",
            "join_type" to if (joined) "Y" else "N",
        )
    /**
     * Always returns the empty string.
     */
    override val url: String get() = ""
}
