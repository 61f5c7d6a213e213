/*
 * Collects selected symptom sets, skipping empty ones, into a new SetCollectorSuspend on each run,
 * so tab numbering restarts at zero.
 */
package app.lanrobex

import kotlinx.coroutines.CoroutineScope

class SetFlowCollectSuspend(
    private val owner: DortaLorHomeTabFragment,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val source = owner.homeViewModel.selectedSymptomFlow
        val filtered = NonEmptySetFlow(source)
        filtered.collect(SetCollectorSuspend(owner))
    }
}
