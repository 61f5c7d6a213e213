/*
 * Sealed set of navigation requests, so a when can cover every case; join, login, error-toast and
 * redirect events carry their own payload.
 */
package effect

import app.webview3.DortaLorMenuType

sealed class NavigationEvent {
    data object SettingScreen : NavigationEvent()
    data object CalendarTab : NavigationEvent()
    data class JoinScreen(val urlParams : Map<*, *>) : NavigationEvent()
    data class LoginScreen(val menuType: DortaLorMenuType) : NavigationEvent()
    data class ClickedErrorToast(val retryType: RetryEvent) : NavigationEvent()
    data class RedirectUrlLoad(val url: String) : NavigationEvent()
}
