package app.resourceids

import android.os.SystemClock
import android.view.View

/**
 * Click listener that ignores clicks arriving within [intervalMillis] of the last handled click.
 */
class DebouncedClickListener(
    private val listener: (
        view: View,
    ) -> Unit,
    private val intervalMillis: Long = 500L,
) : View.OnClickListener {
    /** With the default interval, the listener given as a trailing lambda. */
    constructor(listener: (view: View) -> Unit) : this(listener, 500L)


    /**
     * Clicks are timed with elapsedRealtime, so wall-clock changes do not shift the interval.
     */
    private var lastClickTime = 0L

    override fun onClick(view: View) {
        runIfIntervalElapsed {
            listener(view)
        }
    }

    private fun runIfIntervalElapsed(
        block: () -> Unit,
    ) {
        val currentTime = SystemClock.elapsedRealtime()

        if (currentTime - lastClickTime < intervalMillis) {
            return
        }

        // Only handled clicks move the timestamp, so ignored clicks never extend the window.
        lastClickTime = currentTime

        block()
    }
}
