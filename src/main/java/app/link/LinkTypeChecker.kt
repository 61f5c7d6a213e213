package app.link

/** Link kinds a server-sent link can be. */
object LinkTypeChecker {
    /** A "javascript:" link is run in the web view like a page link. */
    fun isWebLink(url: String): Boolean = url.startsWith("javascript")
}
