package ui.bringintoview

import androidx.compose.runtime.collection.MutableVector
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import ui.bringintoview.BringIntoViewNode.Request

/**
 * This class holds the coordinates and continuations associated with all in flight
 * bring-into-view requests.
 */
internal class BringIntoViewRequests {

    /**
     * The in flight requests.
     */
    private val requests = MutableVector<Request>(16)

    /**
     * Cancels all in flight bring-into-view requests with [cause].
     */
    fun cancelAll(cause: Throwable?) {
        // Continuations are copied out first, because each cancel runs the handler that removes
        // its request from the vector.
        requests.map { it.continuation }.forEach {
            it.cancel(cause)
        }
        // Holds only because addRequest registers that removal handler for every stored request.
        check(requests.isEmpty()) { "uncancelled requests present" }
    }

    /**
     * Adds a new bring-into-view request.
     *
     * If the [request] has no bounds, its continuation is resumed right away and false is
     * returned. Otherwise the request is inserted into the in flight requests and true is
     * returned.
     */
    fun addRequest(request: Request): Boolean {
        // Without bounds there is nothing to bring into view; resume the caller immediately.
        val rect = request.calculateRect() ?: run {
            request.continuation.resume(Unit)
            // The request is never stored, so cancelAll and resumeAll never see it.
            return false
        }

        // This request will now capture the calling coroutine. If the caller cancels,
        // we need to remove the entry.
        request.continuation.invokeOnCancellation { cause ->
            requests.remove(request)
        }

        // Walk from the newest request to the oldest; the new request goes right after the
        // first one whose rect contains it.
        for (i in (requests.size - 1) downTo 0) {
            // Requests whose bounds are now null are skipped.
            val otherRect = requests[i].calculateRect() ?: continue
            val joint = rect.intersect(otherRect)
            // The intersection equals rect only when rect lies inside otherRect. Example: with
            // [A(0,0,100,100)], the new B(10,10,20,20) intersects to B, giving [A, B].
            if (joint == rect) {
                requests.add(index = i + 1, element = request)
                return true
            }

            if (joint != otherRect) {
                // The rects do not nest: cancel with a non-overlap cause.
                val cancellationException = CancellationException(
                    "bringIntoView call interrupted by a newer, non-overlapping call"
                )
                for (j in (requests.size - 1) downTo i) {
                    requests[j].continuation.cancel(cancellationException)
                }
            }
        }

        // No containing rect was found: add it as the oldest request.
        requests.add(0, request)
        return true
    }

    /**
     * Resumes all in flight requests and clears them.
     */
    fun resumeAll() {
        for (i in 0..requests.lastIndex) {
            requests[i].continuation.resume(Unit)
        }
        // Cleared here because resuming, unlike cancelling, does not fire the removal handler.
        requests.clear()
    }
}
