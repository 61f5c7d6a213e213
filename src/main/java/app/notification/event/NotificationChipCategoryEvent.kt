/*
 * Works like NotificationCategoryEvent, but it has its own chip event name and sources.
 * categoryType is fixed into params when the event is built.
 */
package app.notification.event

import app.result2.LogChannel

class NotificationChipCategoryEvent(
    categoryType: String,
    override var url: String? = "",
    override val logChannel: LogChannel = LogChannel.OY_AMP
) : BaseNotificationEvent() {
    override val eventName = "알림함_카테고리chip"
    override val params: Map<String, String> = mapOf(
        "entry_source" to "알림함_카테고리chip",
        "click_source" to "알림함_카테고리chip_버튼",
        "category_type" to categoryType
    )
}
