/*
 * Builds the record-button event from the personal-mode widget. Its parameters are fixed at
 * construction instead of being rebuilt on each read.
 */
package app.analytics.dortalor

import app.result2.LogChannel

/**
 * DORTALOR 퍼스널모드 위젯 기록하기 이벤트
 */
class PersonalModeRecordClick(
    joined: Boolean,
    mode: String,
    userState: String,
    entrySource: String,
    clickSource: String,
) : BaseTrackingEvent() {
    override val logChannel get() = LogChannel.OY_AMP
    override val eventName: String = "DORTALOR_퍼스널모드위젯_기록하기"

    /**
     * The map is created once, and because it is mutable, changes made through it after
     * construction are kept and sent.
     */
    override val params = mutableMapOf(
        "join_type" to (if (joined) "Y" else "N"),
        "mode_type" to mode,
        "user_state" to userState,
        "entry_source" to entrySource,
        "click_source" to clickSource
    )
    /**
     * Starts empty, and the private setter means only this class can change it.
     */
    override var url = ""
        private set
}
