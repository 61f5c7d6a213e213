/*
 * Builds an analytics event whose name and both source params are one fixed string, logged on
 * LogChannel.OY_AMP by default.
 */
package app.notification.event

import app.result2.LogChannel

class ApiCallFailureEvent(
    override var url: String? = "",
    override val logChannel: LogChannel = LogChannel.OY_AMP
) : BaseNotificationEvent() {
    override val eventName = "알림함_API호출실패"
    override val params: Map<String, String> = mapOf(
        "entry_source" to "알림함_API호출실패",
        "click_source" to "알림함_API호출실패"
    )
}
