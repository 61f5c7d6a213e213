package app.size

/**
 * Common contract for sources that produce a Size2 and may suspend until one is known.
 */
interface SizeProvider {

    suspend fun size(): Size2
}
