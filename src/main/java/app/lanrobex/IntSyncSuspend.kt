/*
 * Applies a new tab position, then re-applies the scroll position currently held in the view
 * model's flow.
 */
package app.lanrobex

class IntSyncSuspend(
    private val owner: DortaLorHomeTabFragment,
) : suspend (Int) -> Unit {
    override suspend fun invoke(p1: Int) {
        owner.setTabPosition(p1)
        owner.updateScroll(owner.homeViewModel.scrollPositionFlow.value)
    }
}
