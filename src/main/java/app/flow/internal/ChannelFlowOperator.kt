@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext

/**
 * Operator that can merge flow context into itself.
 */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow,
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    override suspend fun collect(collector: FlowCollector<T>) {
        // Only OPTIONAL_CHANNEL may skip the channel. An explicit capacity, or a different
        // interceptor, falls through to super.collect.
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // Fast-path: we only have optional channel context, thus changes in collector context can't affect the operator
            // and 'collect' can be delegated down the stack with the collector context without any extra checks
            val collectContext = coroutineContext
            // Merges the operator context over the collector's. If nothing changes, the flow is
            // collected directly with no wrapper.
            val newContext = collectContext.newCoroutineContext(context)
            if (newContext == collectContext) {
                collectFlow(collector)
                return
            }
            // Same interceptor: switch to the new context without dispatching
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // The same interceptor means the flow can run in newContext on the current thread
                // without a dispatch.
                collectInContext(collector, newContext)
                return
            }
        }
        super.collect(collector)
    }

    /**
     * Channel path: each element is sent to scope.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) = collectFlow(SendingCollector(scope))

    protected abstract suspend fun collectFlow(collector: FlowCollector<T>)

    private suspend fun collectInContext(collector: FlowCollector<T>, context: CoroutineContext) {
        // coroutineContext is evaluated before the switch; each emission is moved back into the
        // collector's own context before it reaches the collector.
        val collectContext = coroutineContext
        withContextUndispatched(context, collector.ensureSafeFlow(collectContext).emittingIn(collectContext)) { collectFlow(it) }
    }

    private fun FlowCollector<T>.emittingIn(emitContext: CoroutineContext): FlowCollector<T> {
        val downstream = this
        return object : FlowCollector<T> {
            override suspend fun emit(value: T) =
                withContextUndispatched(emitContext, value) { downstream.emit(it) }
        }
    }

    override fun toString(): String = "$flow -> ${super.toString()}"
}
