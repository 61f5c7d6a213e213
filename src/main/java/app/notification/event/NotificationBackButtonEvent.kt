/*
 * Records the back button as an event whose two source params are the same string, with url
 * defaulting to empty.
 */
package app.notification.event

import app.result2.LogChannel

class NotificationBackButtonEvent(
    override var url: String? = "",
    override val logChannel: LogChannel = LogChannel.OY_AMP
) : BaseNotificationEvent() {
    override val eventName = "알림함_뒤로가기"
    override val params: Map<String, String> = mapOf(
        "entry_source" to "알림함_뒤로가기_버튼",
        "click_source" to "알림함_뒤로가기_버튼"
    )
}
