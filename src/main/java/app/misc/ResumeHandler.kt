package app.misc

/** What the page at a URL hides: the bottom navigation and the live pop-up. */
data class ResumeHandler(
    val hideBottomNav: Boolean,
    val hidePopUp: Boolean,
)
