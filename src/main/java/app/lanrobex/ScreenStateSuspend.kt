/*
 * Dispatches retry events: RetryApi clears and reloads the web views, then reloads home data; the
 * other two reload the current or every web view.
 */
package app.lanrobex

import effect.RetryEvent

class ScreenStateSuspend(
    private val owner: DortaLorHomeTabFragment,
) : suspend (RetryEvent) -> Unit {
    override suspend fun invoke(p1: RetryEvent) {
        when (p1) {
            is RetryEvent.RetryApi -> {
                owner.clearWebViews()
                owner.reloadWebViews()
                owner.homeViewModel.reloadHome()
            }

            is RetryEvent.ReloadCurrentWebView -> owner.reloadCurrent()
            is RetryEvent.ReloadAllWebView -> owner.reloadAll()
        }
    }
}
