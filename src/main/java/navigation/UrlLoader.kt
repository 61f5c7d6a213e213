package navigation

/** The main screen's fragment that opens the app's incoming links. */
typealias UrlLoader = app.state.FragmentStateListener
