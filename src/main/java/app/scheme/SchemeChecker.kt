package app.scheme

/** The phone, message and mail links a page may open. */
object SchemeChecker {
    fun isTel(url: String): Boolean = url.startsWith("tel:", ignoreCase = true)

    fun isSms(url: String): Boolean = url.startsWith("sms:", ignoreCase = true) || url.startsWith("smsto:", ignoreCase = true)

    fun isMailto(url: String): Boolean = url.startsWith("mailto:", ignoreCase = true)
}
