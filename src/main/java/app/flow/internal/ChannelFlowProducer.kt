/*
 * Forwards the upstream flow's values unchanged while the inherited operator handles context and
 * buffering; with the default optional channel, collection skips the channel when the merged
 * context matches the collector's.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow.internal

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Special operator for [Flow.flowOn][Flow.flowOn] and similar operations:
 * It preserves data flow and augments it with context preservation.
 */
internal class ChannelFlowProducer<T>(
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.OPTIONAL_CHANNEL,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
) : ChannelFlowOperator<T, T>(flow, context, capacity, onBufferOverflow) {

    /**
     * Fusion keeps the same upstream flow and changes only context, capacity and overflow policy.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> =
        ChannelFlowProducer(flow, context, capacity, onBufferOverflow)

    override fun dropChannelOperators(): Flow<T> = flow

    /**
     * Collects upstream straight into the given collector; any context wrapping is done by the
     * caller.
     */
    override suspend fun collectFlow(collector: FlowCollector<T>) = flow.collect(collector)
}
