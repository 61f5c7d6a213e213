/*
 * Turns a DismissReason into an OY_AMP analytics event with a fixed entry_source. It implements
 * AnalyticsEvent directly, not through a sealed base.
 */
package app.analytics.dortalor

import app.result2.AnalyticsEvent
import app.result2.LogChannel
import dratarex.DismissReason

class DrataRexEvent(
    override val url: String?,
    private val closeType: DismissReason,
) : AnalyticsEvent {

    override val logChannel: LogChannel get() {
        return LogChannel.OY_AMP
    }

    override val eventName: String get() {
        return "테마 드로워 클릭"
    }

    override val params: Map<String, Any?> get() {
        return mapOf(
            "entry_source" to "테마 드로워",
            "click_source" to when (closeType) {
                DismissReason.Dim -> "딤 영역 클릭"
                DismissReason.Button -> "닫힘 버튼 클릭"
                DismissReason.BackKey -> ""
            },
        )
    }
}
