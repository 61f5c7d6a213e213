/*
 * Runs SimplePool's acquire and release under one private lock, so concurrent calls cannot
 * interleave their size and array updates.
 */
package pool

open class SynchronizedPool(maxPoolSize: Int) : SimplePool(maxPoolSize) {
    private val lock = Any()
    
    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
