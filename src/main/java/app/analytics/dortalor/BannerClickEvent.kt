/*
 * Logs a tap on the live nudge's bottom banner as an OY_AMP analytics event, naming the banner by
 * its nudge title.
 */
package app.analytics.dortalor

import app.result2.LogChannel

class BannerClickEvent(
    override val url: String?,
    private val nudgeTitle: String
) : BannerEventBase() {

    override val logChannel: LogChannel get() {
        return LogChannel.OY_AMP
    }

    override val eventName: String get() {
        return "라이브하단넛지_하단배너_클릭"
    }

    override val params: Map<String, Any?> get() {
        return mapOf(
            "entry_source" to url.orEmpty(),
            "click_source" to "하단배너_클릭",
            "banner_name" to nudgeTitle
        )
    }
}
