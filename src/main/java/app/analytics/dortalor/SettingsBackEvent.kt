/*
 * Logs the back button on the settings screen as an OY_AMP event. url defaults to Url.SETTINGS,
 * and params hold only fixed labels.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class SettingsBackEvent(
    override val url: String? = Url.SETTINGS,
) : SettingsEventBase() {

    override val logChannel: LogChannel get() {
        return LogChannel.OY_AMP
    }

    override val eventName: String get() {
        return "설정_뒤로가기_클릭"
    }

    override val params: Map<String, Any?> get() {
        return mapOf(
            "entry_source" to "설정",
            "click_source" to "뒤로가기"
        )
    }
}
