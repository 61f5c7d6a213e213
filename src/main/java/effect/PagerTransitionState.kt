/*
 * Holds the pager's previous and current page plus a drag flag; both pages default to -1.
 */
package effect

data class DortaLorPagerTransitionState(
    val prev: Int = -1,
    val current: Int = -1,
    val isUserDragging: Boolean = false
)
