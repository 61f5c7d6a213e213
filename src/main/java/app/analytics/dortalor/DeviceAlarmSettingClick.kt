/*
 * Builds the event for the device-alarm setting click on the settings page, with a fixed entry
 * source and click source.
 */
package app.analytics.dortalor

import app.result2.LogChannel

/**
 * 기기알림 설정 클릭
 */
class DeviceAlarmSettingClick(
    url: String? = "https://m.shop.example/m/mtn/dortalor/setting",
) : BaseTrackingEvent() {
    /**
     * Defaults to the settings page address rather than a calendar page.
     */
    override var url: String? = url
        private set
    override val logChannel get() = LogChannel.OY_AMP
    override val eventName get() = "기기알림_설정_클릭"
    override val params
        get() = mapOf(
            "entry_source" to "wcare설정",
            "click_source" to "기기알림설정"
        )
}
