package ext

/** An http(s) address (anything else, e.g. "default", names a bundled image). */
fun isValidUrl(url: String?): Boolean = url != null && (url.startsWith("http://") || url.startsWith("https://"))
