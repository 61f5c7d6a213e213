package app.common

import app.logging.AppLogger
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Told by [LifecycleStateTracker] when the app comes back to the foreground after it was stopped
 * (not on its first start); brings back a live broadcast kept aside ([PipManager.applyPipMode]) and
 * passes it on to whoever asked to hear of it.
 */
object ResumeHandler {
    private val listeners = CopyOnWriteArraySet<() -> Unit>()

    fun addListener(listener: () -> Unit) {
        listeners += listener
    }

    fun removeListener(listener: () -> Unit) {
        listeners -= listener
    }

    fun onResume() {
        AppLogger.debug("ResumeHandler", "app back in the foreground")
        // A live broadcast in a task of its own comes forward again as the screen's picture-in-picture.
        PipManager.applyPipMode()
        listeners.forEach { it() }
    }
}
