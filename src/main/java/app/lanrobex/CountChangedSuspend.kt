/*
 * A positive count triggers a refresh first; every count, zero or negative included, then updates
 * scroll.
 */
package app.lanrobex

class CountChangedSuspend(
    private val owner: DortaLorHomeTabFragment,
) : suspend (Int) -> Unit {
    override suspend fun invoke(p1: Int) {
        if (p1 > 0) {
            owner.triggerRefresh()
        }
        owner.updateScroll(p1)
    }
}
