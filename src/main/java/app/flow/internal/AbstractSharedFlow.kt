package app.flow.internal

import kotlin.coroutines.resume
import kotlinx.coroutines.flow.StateFlow

/**
 * Abstract base class for [SharedFlow] implementations that use lazy-initialized slot allocation data structure.
 */
internal abstract class AbstractSharedFlow<S : AbstractSharedFlowSlot<*>> {
    /**
     * Storage in which the slots are allocated. Every slot is a separate [AbstractSharedFlowSlot] allocated
     * with a call to [allocateSlot] and released with [freeSlot].
     *
     * Guarded by `this`.
     */
    private var slots: Array<S?>? = null // allocated when needed, guarded by this

    /**
     * Number of allocated slots.
     *
     * Guarded by `this`.
     */
    private var allocatedSlots = 0

    /**
     * Index at which the search for a free slot starts.
     *
     * Guarded by `this`.
     */
    private var nextSlot = 0

    /**
     * Creates a new slot; called with the lock held.
     */
    protected abstract fun createSlot(): S

    /**
     * New entries start as null and are filled lazily by allocateSlot.
     */
    protected abstract fun createSlotArray(size: Int): Array<S?>

    /**
     * Subscription count, created lazily when it is first requested.
     *
     * Guarded by `this`.
     */
    private var subscriptionCount: SubscriptionCountStateFlow? = null
    /**
     * Starts at the current allocatedSlots count. Later changes are applied by add outside the
     * lock, so a reader may briefly see a stale count.
     */
    val subscriptionCount2: StateFlow<Int>
        get() = synchronized(this) {
            // allocation under lock
            subscriptionCount ?: SubscriptionCountStateFlow(allocatedSlots).also {
                subscriptionCount = it
            }
        }

    @Suppress("UNCHECKED_CAST")
    protected fun allocateSlot(): S {
        // Actually create slot under lock
        val slot: S
        val subscriptionCountNow: SubscriptionCountStateFlow?
        synchronized(this) {
            val slots =
                when (val curSlots = slots) {
                    // The array starts at 2 and doubles when every slot is in use (2, 4, 8).
                    // Existing slots keep their indexes, and new entries are null.
                    null -> createSlotArray(2).also { slots = it }
                    else ->
                        if (allocatedSlots >= curSlots.size) {
                            curSlots.copyOf(2 * curSlots.size).also { slots = it }
                        } else {
                            curSlots
                        }
                }
            // Circular search from nextSlot. It ends because, after growth, allocatedSlots is
            // below slots.size, so at least one slot is free.
            var index = nextSlot
            var found: S
            while (true) {
                found = slots[index] ?: createSlot().also { slots[index] = it }
                // The index advances before the check, so nextSlot ends one past the taken slot
                // and wraps. Example: size 4, slot 3 taken, nextSlot becomes 0.
                if (++index >= slots.size) index = 0
                if ((found as AbstractSharedFlowSlot<Any>).allocateLocked(this)) break // break when found and allocated free slot
            }
            nextSlot = index // update next slot after break
            allocatedSlots++
            slot = found
            // Read under the lock. The add happens after the lock is released, so no emission runs
            // while it is held.
            subscriptionCountNow = subscriptionCount
        }
        // increments the subscription count outside the lock
        subscriptionCountNow?.add(1)
        return slot
    }

    /**
     * freeLocked returns continuations that are resumed only after the lock is released, so
     * resumed code never runs while holding it.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun freeSlot(slot: S) {
        // Release slot under lock
        val subscriptionCountOld: SubscriptionCountStateFlow?
        val resumes =
            synchronized(this) {
                allocatedSlots--
                subscriptionCountOld = subscriptionCount
                // Reset when the last slot is freed, so the next search starts at index 0.
                if (allocatedSlots == 0) {
                    nextSlot = 0
                }
                // free under the lock, too
                (slot as AbstractSharedFlowSlot<Any>).freeLocked(this)
            }
        // resumes the released continuations outside the lock
        for (cont in resumes) cont?.resume(Unit)
        // decrements the subscription count outside the lock
        subscriptionCountOld?.add(-1)
    }

    /**
     * Not guarded: a read outside the lock may see an array that growth later replaces.
     */
    protected val slotArray: Array<S?>? get() = slots

    protected fun getAllocatedSlotCount(): Int = allocatedSlots

}
