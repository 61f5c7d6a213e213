/*
 * Builds the click event for the personal-mode widget itself, reporting member type, mode, user
 * state and login state.
 */
package app.analytics.dortalor

import app.result2.LogChannel

/**
 * DORTALOR 퍼스널모드 위젯 클릭 이벤트
 */
class PersonalModeWidgetClick(
    joined: Boolean,
    mode: String,
    userState: String,
    loginYn: Boolean,
) : BaseTrackingEvent() {
    override val logChannel get() = LogChannel.OY_AMP
    override val eventName: String = "DORTALOR_퍼스널모드위젯_클릭"

    /**
     * Both booleans map to Y/N, so joined=true with loginYn=false gives join_type Y and login_yn
     * N.
     */
    override val params = mutableMapOf(
        "join_type" to (if (joined) "Y" else "N"),
        "mode_type" to mode,
        "user_state" to userState,
        "login_yn" to (if (loginYn) "Y" else "N")
    )
    /**
     * Starts empty and can change only from inside this class.
     */
    override var url = ""
        private set
}
