package app.navigation

/** The page asked to go back or to close its screen. */
interface NavigationCallbacks {
    fun onBackPressed()

    fun onFinish()
}
