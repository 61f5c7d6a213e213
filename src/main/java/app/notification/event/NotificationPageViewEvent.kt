/*
 * Logs entry to the page. Unlike its sibling events, both sources come from the caller, so one
 * event class covers different entry paths.
 */
package app.notification.event

import app.result2.LogChannel

class NotificationPageViewEvent(
    entrySource: String,
    clickSource: String,
    override var url: String? = "",
) : BaseNotificationEvent() {
    /**
     * A getter instead of a constructor parameter, so callers cannot choose another channel for
     * this event.
     */
    override val logChannel: LogChannel
        get() = LogChannel.OY_AMP
    override val eventName = "알림함_진입_페이지"
    override val params: Map<String, String> = mapOf(
        "entry_source" to entrySource,
        "click_source" to clickSource
    )
}
