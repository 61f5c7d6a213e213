/*
 * Builds the event for choosing the personalised-service consent in settings, and reports only
 * that consent as Y or N.
 */
package app.analytics.dortalor

import app.result2.LogChannel

/**
 * dortalor 설정 > 맞춤서비스 이용동의 선택
 */
class ServiceAgreementSelect(
    url: String? = "https://m.shop.example/m/mtn/dortalor/setting",
    private val agreed: Boolean
) : BaseTrackingEvent() {
    override var url: String? = url
        private set
    override val logChannel get() = LogChannel.OY_AMP
    override val eventName get() = "wcare설정_맞춤서비스이용동의_선택클릭"
    /**
     * agreed=true sends agr_type Y, and no entry or click source is included.
     */
    override val params get() = mapOf("agr_type" to if(agreed) "Y" else "N")
}
