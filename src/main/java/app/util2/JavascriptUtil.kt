package app.util2

/** Tells a script (`javascript:…`) from a URL. */
object JavascriptUtil {
    fun isJavascript(text: String): Boolean = text.trimStart().startsWith("javascript:", ignoreCase = true)
}
