@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow.internal

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.internal.updateThreadContext

/**
 * ensureSafeFlow()
 *
 * Wraps the collector so that it emits in the given [context]; own collectors are returned unchanged.
 *
 * It is used by the channel flow operator implementations to establish the context of the underlying flow.
 */
internal fun <T> FlowCollector<T>.ensureSafeFlow(context: CoroutineContext): FlowCollector<T> = ensureSafeCollector(context)

/**
 * Runs [block] with [value] in [context] without dispatching, with the thread context updated for the call.
 */
internal suspend fun <T, V> withContextUndispatched(
    context: CoroutineContext,
    value: T,
    countOrElement: Any? = threadContextElements(context),
    block: suspend (T) -> V
): V = suspendCoroutineUninterceptedOrReturn { uCont ->
    val state = updateThreadContext(context, countOrElement)
    // finally restores the thread context whether block completes, suspends or throws, so the
    // caller's thread state never leaks past this call.
    try {
        block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(uCont, context))
    } finally {
        restoreThreadContext(context, state)
    }
}

/**
 * Returns own collectors as they are and wraps any other collector for the given [context].
 */
private fun <T> FlowCollector<T>.ensureSafeCollector(context: CoroutineContext): FlowCollector<T> {
    // Own collectors skip the wrapper. Any other collector is wrapped in SafeCollector with the
    // given context.
    if (this is SendingCollector<*> || this is NoOpCollector<*>) return this // fast-path for own collectors
    return SafeCollector(this, context)
}
