package webbridge

/** The join page's call: the latest period date the page holds, as JSON `{"date":"yyyy-MM-dd"}`. */
interface WCareEvent {
    fun emitRecentPeriodDate(json: String?)
}

/** The period tracker's "dortalor" bridge (one class: webpage.WCareBridgeImpl). */
typealias WCareBridgeImpl = webpage.WCareBridgeImpl

/** The join page's "App" bridge: the page's close reaches the screen's navigation. */
typealias AppInterfaceImpl = app.webbridge3.NavigationInterface
