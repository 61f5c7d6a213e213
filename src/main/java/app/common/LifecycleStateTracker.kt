/*
 * Observes an owner's lifecycle and uses the created flag to tell a resume after a stop apart from
 * the resume that follows create. ON_STOP clears the flag, so the next ON_RESUME calls
 * ResumeHandler.onResume before setting the flag again. ON_DESTROY cancels all UploadManager work
 * for the stored context.
 */
package app.common

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.shutter.UploadManager

/**
 * Tracks whether the app is in the foreground and notifies on a resume that follows a stop.
 */
class LifecycleStateTracker(
    private val context: Context
) : LifecycleEventObserver {

    var created = false
        private set

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> created = true
            Lifecycle.Event.ON_STOP -> created = false
            Lifecycle.Event.ON_RESUME -> {
                // Example: create then resume makes no call. Create, resume, stop, resume makes
                // exactly one call. An ON_RESUME with no earlier ON_CREATE also makes a call.
                if (!created) ResumeHandler.onResume()
                created = true
            }
            Lifecycle.Event.ON_DESTROY -> UploadManager.instance.cancelAll(context)
            else -> Unit
        }
    }
}
