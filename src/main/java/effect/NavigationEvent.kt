package effect

import app.webview3.DortaLorMenuType

sealed class NavigationEvent {
    data object Setting : NavigationEvent()
    data object Calendar : NavigationEvent()
    /**
     * urlParams is untyped, so readers must cast its keys and values.
     */
    data class Join(val urlParams : Map<*, *>) : NavigationEvent()
    data class Login(val destinationType: DortaLorMenuType) : NavigationEvent()
    /**
     * Wraps the RetryEvent to run when the error toast is clicked.
     */
    data class ClickedErrorToast(val retryType: RetryEvent) : NavigationEvent()
    data class LoadRedirectUrl(val url: String) : NavigationEvent()
}
