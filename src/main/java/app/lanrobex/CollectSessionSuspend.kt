/*
 * Coroutine block that sets the red dot for its url through the owner's view model, ignoring the
 * scope.
 */
package app.lanrobex

import kotlinx.coroutines.CoroutineScope

class CollectSessionSuspend(
    private val owner: DortaLorHomeTabFragment,
    private val url: String,
) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(p1: CoroutineScope) {
        owner.homeViewModel.setRedDot(url)
    }
}
