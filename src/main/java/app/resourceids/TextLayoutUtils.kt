/*
 * Sets a TextView's line spacing from spaceDp minus multiplier times the text size, and splits
 * half of that offset into top and bottom padding.
 */
package app.resourceids

import android.widget.TextView
import device.dpToPx
import kotlin.math.roundToInt

object TextLayoutUtils {

    fun applyLineSpacing(
        view: TextView,
        spaceDp: Float,
        multiplier: Float = 1.48f,
    ) {
        val context = view.context
        val spaceDpPx = spaceDp.dpToPx(context = context)
        val actualLineSpacingOffset = spaceDpPx - (multiplier * view.textSize)
        // Example: 24dp at 2x density is 48px; with 28px text, 48 − 41.44 = 6.56, so each padding
        // is 3px.
        val extra = (actualLineSpacingOffset / 2).takeIf { actualLineSpacingOffset != 0f }?.roundToInt() ?: 0
        view.setLineSpacing(actualLineSpacingOffset, 1f)
        view.setPadding(view.paddingLeft, extra, view.paddingRight, extra)
    }
}
