/*
 * Derives a size from a View's layout params, falling back to the laid-out width and height, with
 * padding subtracted when usePadding is set. size first tries to measure at once. If either side
 * cannot be resolved yet, it registers a pre-draw listener and suspends until a pre-draw pass
 * gives a full size, then removes the listener. Cancelling the wait also removes the listener.
 */
package app.size

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

interface ViewSizeProvider : SizeProvider {

    val view: View
    val usePadding: Boolean

    override suspend fun size(): Size2 = awaitSize()

    /**
     * Missing layout params count as MATCH_PARENT, which then resolves from the laid-out width.
     */
    private val width: Dimension?
        get() = resolveDimension(
            spec = view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
            actual = view.width,
            padding = if (usePadding) view.paddingLeft + view.paddingRight else 0
        )

    private val height: Dimension?
        get() = resolveDimension(
            spec = view.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT,
            actual = view.height,
            padding = if (usePadding) view.paddingTop + view.paddingBottom else 0
        )

    private fun resolveDimension(
        spec: Int,
        actual: Int,
        padding: Int,
    ): Dimension? =
        when (spec) {
            // WRAP_CONTENT yields Undefined rather than a pixel value, even after the view is laid
            // out.
            ViewGroup.LayoutParams.WRAP_CONTENT -> Dimension.Undefined
            else -> {
                // Example: spec 300 with padding 20 gives Px(280); for MATCH_PARENT (-1) specPx is
                // negative, so a laid-out width of 500 gives Px(480) and a width of 0 gives null.
                val specPx = spec - padding
                when {
                    specPx > 0 -> Dimension.Px(specPx)
                    (actual - padding) > 0 -> Dimension.Px(actual - padding)
                    else -> null
                }
            }
        }

    private fun measureSize(): Size2? {
        val width: Dimension? = width
        val height: Dimension? = height
        // Null on either side means the view cannot be measured yet.
        if (width == null || height == null) return null
        return Size2(width, height)
    }

    private fun removePreDrawListener(
        observer: ViewTreeObserver,
        listener: ViewTreeObserver.OnPreDrawListener,
    ) {
        // The captured observer can stop being alive; in that case the listener is removed from
        // the view's current observer instead.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(listener)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }

    private suspend fun awaitSize(): Size2 {
        measureSize()?.let { return it }
        return suspendCancellableCoroutine { continuation ->
            val viewTreeObserver: ViewTreeObserver = view.viewTreeObserver
            val listener = object : ViewTreeObserver.OnPreDrawListener {
                // Guards against resuming twice if onPreDraw runs again before the listener is
                // removed.
                private var resumed = false
                override fun onPreDraw(): Boolean {
                    val size: Size2? = measureSize()
                    if (null != size) {
                        removePreDrawListener(viewTreeObserver, this)
                        if (!resumed) {
                            resumed = true
                            continuation.resume(size)
                        }
                    }
                    // Returning true lets the draw go ahead whether or not a size was found.
                    return true
                }
            }
            viewTreeObserver.addOnPreDrawListener(listener)
            // Removes the listener if the waiting coroutine is cancelled before a size arrives.
            continuation.invokeOnCancellation {
                removePreDrawListener(viewTreeObserver, listener)
            }
        }
    }
}
