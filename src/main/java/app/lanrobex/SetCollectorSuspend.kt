/*
 * Numbers each incoming set, turns the number into a tab id and applies the set to that tab.
 */
package app.lanrobex

import kotlinx.coroutines.flow.FlowCollector

class SetCollectorSuspend(
    private val owner: DortaLorHomeTabFragment,
) : FlowCollector<@JvmSuppressWildcards Set<String?>> {
    private var index: Int = 0

    override suspend fun emit(value: Set<String?>) {
        // The first set uses tabIdOf(0), the second tabIdOf(1); a fresh instance restarts at 0.
        val current = index
        index += 1
        // the running index wraps to negative after Int.MAX_VALUE emissions
        if (current < 0) {
            throw ArithmeticException("Index overflow has happened")
        }
        val cnt = current
        val tabId = owner.tabIdOf(cnt)
        owner.applyTabSet(value, tabId)
    }
}
