/*
 * Logs a widget tap as an OY_AMP event that reports login and joined state.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class WidgetStateEvent(
    override val url: String? = "",
    private val loggedIn: Boolean,
    private val joined: Boolean,
    private val leftDays: String
) : WidgetEventBase() {

    override val logChannel: LogChannel get() {
        return LogChannel.OY_AMP
    }

    override val eventName: String get() {
        return "dortalor_위젯_클릭"
    }

    override val params: Map<String, Any?> get() {
        // joined drives four keys at once. When it is false, join_type, user_state and state_days
        // fall back to placeholder labels, leftDays is ignored and widget_notice carries a prompt.
        // When it is true, state_days is leftDays and the notice is empty.
        return mapOf(
            "login_yn" to if (loggedIn) "Y" else "N",
            "join_type" to if (joined.not()) "알수없음" else "Y",
            "user_state" to if (joined) "월경예정일" else "정보없음",
            "state_days" to if (joined) leftDays else "정보없음",
            "widget_notice" to if (joined) "" else "월경 정보를 활성화하려면 눌러보세요"
        )
    }

}
