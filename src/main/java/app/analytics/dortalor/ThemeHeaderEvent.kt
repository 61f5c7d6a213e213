/*
 * Logs a tap on a theme page's navigation-bar header as an OY_AMP event. entry_source is themeId,
 * and header_type is the code of the given ThemeHeaderType.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class ThemeHeaderEvent(
    override val url: String?,
    val themeId: String,
    val type: ThemeHeaderType,
) : ThemeEventBase() {

    override val logChannel: LogChannel get() {
        return LogChannel.OY_AMP
    }

    override val eventName: String get() {
        return "테마관 헤더 클릭"
    }

    override val params: Map<String, Any?> get() {
        return mapOf(
            "entry_source" to themeId,
            "click_source" to "네비게이션바",
            "header_type" to type.code,
        )
    }

}
