package app.navigation

/** The page asked to go back or to close its screen. */
interface NavigationCallbacks {
    fun onBackPressed()

    fun onFinish()

    // The names the period tracker's web home's bridge (app.dortalor.web.AppJsInterface) calls.
    fun finish() = onFinish()

    fun goBack() = onBackPressed()
}
