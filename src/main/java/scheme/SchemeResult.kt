package scheme

/** What the screen-link handler did with an `olivescreen://` link. */
enum class SchemeResult {
    /** The link's screen opened. */
    SUCCESS,
    /** The link's url parameter is not an encoded link: the main page loads it. */
    NOT_ENCODE,
    /** Not a screen link. */
    NOT_SCHEME,
    /** No screen takes the link. */
    FAIL,
}

/** Query keys of a screen link. */
enum class SchemeParam(val key: String) {
    URL("url"),
    TYPE("type"),
}
