/*
 * Supplies a square size taken from the display metrics of its context; it returns at once and
 * never suspends.
 */
package app.size

import android.content.Context
import kotlin.math.max

class DisplaySizeSource(
    private val context: Context,
) : SizeProvider {

    override suspend fun size(): Size2 {
        // Example: a 1080 by 2400 screen gives Size2 with Px(2400) on both sides.
        val displayMetrics = context.resources.displayMetrics
        // Square size using the larger screen side for both dimensions
        val maxDimension = Dimension.Px(max(displayMetrics.widthPixels, displayMetrics.heightPixels))
        return Size2(maxDimension, maxDimension)
    }

    /**
     * Two sources are equal when their contexts are equal, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean =
        (this === other) || (other is DisplaySizeSource && context == other.context)

    override fun hashCode(): Int {
        return context.hashCode()
    }
}
