/*
 * Logs a notification type choice. The caller's categoryType is copied into params once, at
 * construction, next to a fixed entry and click source.
 */
package app.notification.event

import app.result2.LogChannel

class NotificationCategoryEvent(
    categoryType: String,
    override var url: String? = "",
    override val logChannel: LogChannel = LogChannel.OY_AMP
) : BaseNotificationEvent() {
    override val eventName = "알림함_알림유형"
    override val params: Map<String, String> = mapOf(
        "entry_source" to "알림함",
        "click_source" to "알림함_알림유형",
        "category_type" to categoryType
    )
}
