package app.config2

/** What a deferred page action reports back to the page: success, and the value if any. */
data class WebResult(val isSuccess: Boolean, val value: String? = null)
