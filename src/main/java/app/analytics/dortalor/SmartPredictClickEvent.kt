/*
 * Tracking event with a fixed name that reports smartPredictEnabled as Y or N and the number as
 * its decimal string.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class SmartPredictClickEvent(
    override var url: String? = "https://m.shop.example/m/mtn/dortalor/setting",
    private val smartPredictEnabled: Boolean,
    private val number: Int,
) : BaseTrackingEvent() {
    override val logChannel = LogChannel.OY_AMP
    override val eventName = "dortalor\uC124\uC815_\uC2A4\uB9C8\uD2B8\uC608\uCE21_\uD074\uB9AD"

    /**
     * Every value here is a String. For example, number 3 is sent as "3", not as an Int.
     */
    override val params: Map<String, Any?>
        get() = mapOf(
            "entry_source" to "dortalor",
            "click_source" to "dortalor\uC124\uC815_\uC2A4\uB9C8\uD2B8\uC608\uCE21",
            "smart_predict_type" to if (smartPredictEnabled) "Y" else "N",
            "number_type" to number.toString(),
        )
}
