/*
 * Fixed-capacity pool that stores released instances in an array used as a stack. release pushes
 * onto it, and acquire pops the most recently released instance. There is no locking here;
 * SynchronizedPool adds it.
 */
package pool

open class SimplePool(maxPoolSize: Int) : Pool {
    private var size = 0
    private val elements: Array<Any?>
    
    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        elements = Array(maxPoolSize) { null }
    }
    
    /**
     * Compares by identity over the filled slots only, so equal but distinct objects can both be
     * pooled.
     */
    private fun customContains(instance: Any?): Boolean {
        for (i in 0 until size) {
            if (elements[i] === instance) {
                return true
            }
        }
        return false
    }
    
    override fun release(instance: Any): Boolean {
        if (customContains(instance)) {
            throw IllegalStateException("Already in the pool!")
        }
        
        // When the pool is full, false is returned and the pool keeps no reference to the
        // instance.
        if (size < elements.size) {
            elements[size] = instance
            size++
            return true
        }
        
        return false
    }
    
    override fun acquire(): Any? {
        if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = elements[lastPooledIndex]
            // Clearing the slot keeps the pool from holding a reference to an instance it has
            // handed out.
            elements[lastPooledIndex] = null
            size--
            return instance
        }
        return null
    }
}
