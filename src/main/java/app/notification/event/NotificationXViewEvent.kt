/*
 * Mirrors NotificationXSettingsEvent for the view action, with its own event name and sources plus
 * a caller-supplied categoryType param.
 */
package app.notification.event

import app.result2.LogChannel

class NotificationXViewEvent(
    categoryType: String,
    override var url: String? = "",
    override val logChannel: LogChannel = LogChannel.OY_AMP
) : BaseNotificationEvent() {
    override val eventName = "알림함_알림X_보러가기"
    override val params: Map<String, String> = mapOf(
        "entry_source" to "알림함_알림X_보러가기",
        "click_source" to "알림함_알림X_보러가기_버튼",
        "category_type" to categoryType
    )
}
