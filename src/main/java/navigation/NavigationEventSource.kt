package navigation

import kotlinx.coroutines.flow.SharedFlow

/** A web view client that reports the page's visits. */
interface NavigationEventSource {
    val eventFlow: SharedFlow<NavigationEvent>
}

val NavigationEventSource.navigationEvents: SharedFlow<NavigationEvent> get() = eventFlow

fun NavigationEventSource.getEventFlow(): SharedFlow<NavigationEvent> = eventFlow
