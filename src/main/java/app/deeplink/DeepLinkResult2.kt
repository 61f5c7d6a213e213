package app.deeplink

/** What DeepLinkRouter did with a link. */
enum class DeepLinkResult2 {
    /** A screen's action ran. */
    SUCCESS,
    /** The link's screen is switched off. */
    NOT_ACTIVE,
    /** No screen takes the link (the web view loads it). */
    NOT_STACK_URL,
    /** Nothing could be tried (no context). */
    UNKNOWN,
}
