/*
 * Logs the device notification enable button with fixed sources, a mutable url and an overridable
 * log channel.
 */
package app.notification.event

import app.result2.LogChannel

class NotificationEnableEvent(
    override var url: String? = "",
    override val logChannel: LogChannel = LogChannel.OY_AMP
) : BaseNotificationEvent() {
    override val eventName = "알림함_기기알림켜기"
    override val params: Map<String, String> = mapOf(
        "entry_source" to "알림함_기기알림켜기",
        "click_source" to "알림함_기기알림켜기_버튼"
    )
}
