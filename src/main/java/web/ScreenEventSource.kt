package web

/** A web screen's view model that the page can close: [start] emits the screen's Finish event. */
interface ScreenEventSource {
    fun start()
}

/** A web screen's URL rules, under the name the search screen's view model uses. */
typealias UrlValidator = app.webnav.WebNavigationHandler
