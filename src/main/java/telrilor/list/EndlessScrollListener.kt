/*
 * Calls onLoadMore when a linear list is scrolled forward close to its end, at most once per
 * throttleMillis. Each onScrolled callback checks in turn that the list is not idle, that the
 * throttle window has passed, that the layout manager is a LinearLayoutManager and that the scroll
 * moved forward along its orientation. Only then does it compare the last visible position with
 * the item count.
 */
package telrilor.list

import android.os.SystemClock
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EndlessScrollListener(
    private val visibleThreshold: Int = 3,
    private val throttleMillis: Int = 1000,
    private val onLoadMore: (() -> Unit)? = null
) : RecyclerView.OnScrollListener() {
    private var lastTriggerTime: Long = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Any non-idle state passes, so settling after a fling counts as well as dragging.
        val isDragging = recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE
        val now = SystemClock.elapsedRealtime()

        if (isDragging && (now - lastTriggerTime) >= throttleMillis) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            if (layoutManager != null) {
                val scrollDelta = if (layoutManager.orientation == LinearLayoutManager.VERTICAL) dy else dx
                if (scrollDelta > 0) {
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // Without an adapter the threshold is -1
                    val loadThreshold = recyclerView.adapter?.let { it.itemCount - visibleThreshold } ?: -1
                    // With 20 items and the default threshold of 3, loading fires once position 17
                    // or later is visible.
                    if (lastVisibleItemPosition >= loadThreshold) {
                        lastTriggerTime = SystemClock.elapsedRealtime()
                        onLoadMore?.invoke()
                    }
                }
            }
        }
    }
}
