/*
 * Logs the settings action for one category. The caller's categoryType joins fixed sources, and
 * all three params are frozen once constructed.
 */
package app.notification.event

import app.result2.LogChannel

class NotificationXSettingsEvent(
    categoryType: String,
    override var url: String? = "",
    override val logChannel: LogChannel = LogChannel.OY_AMP
) : BaseNotificationEvent() {
    override val eventName = "알림함_알림X_설정하기"
    override val params: Map<String, String> = mapOf(
        "entry_source" to "알림함_알림X_설정하기",
        "click_source" to "알림함_알림X_설정하기_버튼",
        "category_type" to categoryType
    )
}
