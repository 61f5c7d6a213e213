package app.deeplink

/** Query keys of the app's screen links (`<scheme>://<screen>?url=…&type=…&bsreload=…`). */
enum class UrlParam(val key: String) {
    URL("url"),
    TYPE("type"),
    BSRELOAD("bsreload");

    val path: String get() = key
    val value: String get() = key
}

fun UrlParam.getKey(): String = key
fun UrlParam.getPath(): String = key
