package app.analytics.dortalor

import app.result2.LogChannel

class WidgetInstallEvent(
    override val url: String? = "",
) : WidgetEventBase() {

    override fun getPlatform(): LogChannel {
        return LogChannel.OY_AMP
    }

    override fun getScreenName(): String {
        return "dortalor_위젯_설치_완료"
    }

    /**
     * The screen name alone identifies this event, so no parameters are sent.
     */
    override fun getTrackingParams(): Map<String, Any> {
        return emptyMap()
    }

}
