package screenmodel

/** A navigation event of the page (visited, reloaded, gone back). */
typealias ScreenModel = navigation.NavigationEvent
