/*
 * Logs the notification settings button. It has fixed source strings, and its url stays mutable
 * after construction.
 */
package app.notification.event

import app.result2.LogChannel

class NotificationSettingsEvent(
    override var url: String? = "",
    override val logChannel: LogChannel = LogChannel.OY_AMP
) : BaseNotificationEvent() {
    override val eventName = "알림함_알림설정"
    override val params: Map<String, String> = mapOf(
        "entry_source" to "알림함_알림설정",
        "click_source" to "알림함_알림설정_버튼"
    )
}
