/*
 * Logs a completed widget installation as an OY_AMP event with an empty params map and an empty
 * default url.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class WidgetInstallEvent(
    override val url: String? = "",
) : WidgetEventBase() {

    override val logChannel: LogChannel get() {
        return LogChannel.OY_AMP
    }

    override val eventName: String get() {
        return "dortalor_위젯_설치_완료"
    }

    override val params: Map<String, Any?> get() {
        return emptyMap()
    }

}
