package webbase

// The history page's names, joined to the period tracker's web classes.

typealias WebViewHost2 = com.ralrivan.presentation.dortalor.history.DortaLorHistoryViewModel

typealias WCareBridgeImpl = webpage.WCareBridgeImpl

/** What the history page asks of its screen. */
sealed class WebBridgeEvent {
    data object Reload : WebBridgeEvent()
}
