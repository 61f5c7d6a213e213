/*
 * Logs a tap in the symptom-input summary as an OY_AMP event, passing the tapped label and a
 * quantity string as params.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class SymptomInputEvent(
    override val url: String? = "https://m.shop.example/m/mtn/dortalor/syptom",
    clickSource: String,
    private val symptomQuantity: String,
) : BaseTrackingEvent() {

    /**
     * Spaces and slashes are removed once, at construction, so "A / B" is logged as "AB".
     */
    private val clickSource = clickSource.replace(" ", "").replace("/", "")

    override val logChannel: LogChannel get() {
        return LogChannel.OY_AMP
    }

    override val eventName: String get() {
        return "dortalor_증상입력요약_클릭"
    }

    override val params: Map<String, Any?> get() {
        return mapOf(
            "entry_source" to "증상기록입력",
            "click_source" to clickSource,
            "quantity_source" to symptomQuantity
        )
    }
}
