/*
 * Classifies each WebView navigation by comparing its back/forward list index and url with the
 * previous ones, then emits a NavigationEvent on eventFlow. Callers report navigations through
 * onNavigation, and work happens only while eventFlow has a collector.
 */
package navigation

import android.webkit.WebView
import app.util2.launchSafely
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class NavigationTracker : NavigationEventSource {
    private val _events = MutableSharedFlow<NavigationEvent>()
    override val eventFlow = _events.asSharedFlow()

    private var lastUrl: String = ""
    /**
     * Starts at -1 so the first index seen, 0, counts as forward; with lastUrl still empty, that
     * first navigation yields FIRST_PAGE.
     */
    private var lastIndex = -1

    private fun isSubscribed() = _events.subscriptionCount.value > 0

    // Classifies the navigation by comparing the back/forward list index and url with the last ones seen.
    private fun resolveNavigationType(
        index: Int,
        isReload: Boolean,
        url: String?,
    ) = when {
        index > lastIndex -> {
            if (index == 0 && lastUrl.isEmpty()) NavigationType.FIRST_PAGE else NavigationType.NEW_PAGE
        }

        index == lastIndex -> {
            when {
                isReload -> NavigationType.RELOAD_BY_WEB
                // The same index and the same url without the web reload flag, for example index 2
                // again on one url, is RELOAD.
                lastUrl == url -> NavigationType.RELOAD
                else -> NavigationType.MOVE_PAGE_WITHOUT_HISTORY
            }
        }

        else -> NavigationType.BACK_PAGE
    }

    private fun emitNavigation(
        navigationType: NavigationType,
        url: String?,
    ) {
        CoroutineScope(Dispatchers.Default).launchSafely {
            _events.emit(
                NavigationEvent(
                    navigationType = navigationType,
                    url = url ?: "",
                )
            )
        }
    }

    fun onNavigation(
        view: WebView,
        url: String?,
        isReload: Boolean,
    ) {
        // Returning here also skips updating lastIndex and lastUrl, so later comparisons use
        // values from the last tracked navigation.
        if (isSubscribed().not()) return

        val currentIndex = view.copyBackForwardList().currentIndex
        val currentNavigationType = resolveNavigationType(currentIndex, isReload, url)
        emitNavigation(currentNavigationType, url)
        lastIndex = currentIndex
        lastUrl = url ?: ""
    }
}
