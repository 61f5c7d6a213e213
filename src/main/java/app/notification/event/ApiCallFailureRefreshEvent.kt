/*
 * Has the same shape as ApiCallFailureEvent, but both source params append a _버튼 suffix that
 * eventName lacks.
 */
package app.notification.event

import app.result2.LogChannel

class ApiCallFailureRefreshEvent(
    override var url: String? = "",
    override val logChannel: LogChannel = LogChannel.OY_AMP
) : BaseNotificationEvent() {
    override val eventName = "알림함_API호출실패_새로고침"
    override val params: Map<String, String> = mapOf(
        "entry_source" to "알림함_API호출실패_새로고침_버튼",
        "click_source" to "알림함_API호출실패_새로고침_버튼"
    )
}
