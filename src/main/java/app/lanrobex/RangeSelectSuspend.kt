/*
 * Logs a DortalorGnbClick for each pager transition with the source and target tab names and the
 * dragging flag.
 */
package app.lanrobex

import app.analytics.dortalor.DortalorGnbClick
import effect.DortaLorPagerTransitionState as PagerTransitionState

class RangeSelectSuspend(
    private val owner: DortaLorHomeTabFragment,
) : suspend (PagerTransitionState) -> Unit {
    override suspend fun invoke(p1: PagerTransitionState) {
        // Skipped when either index is -1; prev 0, current 2 logs tabNameOf(0) to tabNameOf(2).
        if (p1.prev == -1 || p1.current == -1) return
        owner.homeViewModel.logEvent(
            DortalorGnbClick(
                from = owner.tabNameOf(p1.prev),
                to = owner.tabNameOf(p1.current),
                swipe = p1.isUserDragging
            )
        )
    }
}
