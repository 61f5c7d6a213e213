package app.analytics.dortalor

import app.result2.LogChannel

/** The personal-mode widget was placed (the first one). */
class EnabledRequest(
    override val url: String? = "",
) : BaseTrackingEvent() {
    override val logChannel: LogChannel get() = LogChannel.OY_AMP
    override val eventName: String get() = "dortalor_퍼스널모드위젯_설치_완료"
    override val params: Map<String, Any?> get() = emptyMap()
}

/** The last personal-mode widget was removed. */
class DisabledRequest(
    override val url: String? = "",
) : BaseTrackingEvent() {
    override val logChannel: LogChannel get() = LogChannel.OY_AMP
    override val eventName: String get() = "dortalor_퍼스널모드위젯_삭제_완료"
    override val params: Map<String, Any?> get() = emptyMap()
}
