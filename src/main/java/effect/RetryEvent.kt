/*
 * Retry kinds: rerun the API, or reload all web views or only the current one.
 */
package effect

sealed class RetryEvent {
    data object RetryApi : RetryEvent()
    data object ReloadAllWebView : RetryEvent()
    data object ReloadCurrentWebView : RetryEvent()
}
