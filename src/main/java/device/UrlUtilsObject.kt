package device

/** The URL checks (UrlUtils.kt) under the object name callers use. */
object UrlUtils {
    fun isSamePath(url1: String, url2: String?): Boolean = url1.isSamePath(url2)

    fun isYes(value: String?): Boolean = value.isYes()
}
