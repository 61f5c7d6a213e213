/*
 * Collector wrapper that forwards only non-empty sets downstream; empty sets are dropped, but a
 * set holding just null still passes.
 */
package app.lanrobex

import kotlinx.coroutines.flow.FlowCollector

class NonEmptySetEmitSuspend(
    private val collector: FlowCollector<Set<String?>>,
) : FlowCollector<@JvmSuppressWildcards Set<String?>> {
    override suspend fun emit(value: Set<String?>) {
        if (value.isNotEmpty()) {
            collector.emit(value)
        }
    }
}
