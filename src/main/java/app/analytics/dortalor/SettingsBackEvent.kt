package app.analytics.dortalor

import app.result2.LogChannel

class SettingsBackEvent(
    override val url: String? = Url.SETTINGS,
) : SettingsEventBase() {

    override fun getPlatform(): LogChannel {
        return LogChannel.OY_AMP
    }

    override fun getScreenName(): String {
        return "설정_뒤로가기_클릭"
    }

    override fun getTrackingParams(): Map<String, Any> {
        return mapOf(
            "entry_source" to "설정",
            "click_source" to "뒤로가기"
        )
    }
}
