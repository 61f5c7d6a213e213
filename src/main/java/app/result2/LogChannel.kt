package app.result2

/** Where an analytics event is logged; `value` is sent as its `log_channel` parameter. */
enum class LogChannel(val value: String) {
    OY("OY"),
    OY_AMP("OY_AMP"),
}
