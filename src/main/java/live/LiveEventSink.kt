package live

/** Where the live page's bridge (bridge.WebAppBridge) hands the links it is asked to open. */
interface LiveEventSink {
    /** A link tapped in the live page: open it and keep the broadcast in picture-in-picture. */
    fun emitLinkEvent(url: String?)

    /** A move to another page: open it and close the broadcast. */
    fun emitNavigationEvent(url: String?)
}
