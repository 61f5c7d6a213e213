package navigation

/** How the page got to its current URL (NavigationTracker classifies each visit). */
enum class NavigationType {
    FIRST_PAGE, NEW_PAGE, RELOAD_BY_WEB, RELOAD, MOVE_PAGE_WITHOUT_HISTORY, BACK_PAGE
}
