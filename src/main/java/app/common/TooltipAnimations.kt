/*
 * Pops a tooltip open by scaling it up from its left edge, then shrinks it after the given delay
 * and sets it GONE, chaining each stage from the previous animation's end action.
 */
package app.common

import android.view.View

fun showTooltip(tooltip: View, delay: Long) {
    tooltip.visibility = View.VISIBLE
    tooltip.pivotX = 0f
    tooltip.scaleX = 0f
    tooltip.scaleY = 0f

    tooltip.animate()
        .scaleX(1f).scaleY(1f)
        .setDuration(250)
        .setStartDelay(700L)
        .withEndAction { hideTooltipDelayed(tooltip, delay) }
        .start()
}

private fun hideTooltipDelayed(view: View, delay: Long) {
    view.animate()
        .scaleX(0f)
        .scaleY(0f)
        .setDuration(200)
        .setStartDelay(delay)
        .withEndAction { setGone(view)}
        .start()
}

private fun setGone(view: View) {
    view.visibility = View.GONE
}

/** The tooltip animation as the period tracker's tab home calls it. */
object TooltipAnimations {
    fun showTooltip(tooltip: View, delay: Long) = app.common.showTooltip(tooltip, delay)
}
