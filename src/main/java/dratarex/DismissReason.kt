package dratarex

/** How the theme drawer was closed: the dim area, the close button or the back key (an enum, so Serializable). */
enum class DismissReason {
    Dim,
    Button,
    BackKey,
}
