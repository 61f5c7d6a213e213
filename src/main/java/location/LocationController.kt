package location

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

/** Runs a web location request; the screen answers the events it emits. */
interface LocationController {
    fun start(loggingInfoJson: String?, coroutineScope: CoroutineScope)

    fun getEvents(): SharedFlow<LocationEvent>
}
