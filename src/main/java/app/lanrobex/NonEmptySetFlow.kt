/*
 * Flow wrapper that collects its source again on every collect, passing each value through
 * NonEmptySetEmitSuspend so empty sets never reach the collector.
 */
package app.lanrobex

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptySetFlow(
    private val source: Flow<Set<String?>>,
) : Flow<@JvmSuppressWildcards Set<String?>> {
    override suspend fun collect(collector: FlowCollector<Set<String?>>) {
        source.collect(NonEmptySetEmitSuspend(collector))
    }
}
