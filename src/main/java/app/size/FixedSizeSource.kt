/*
 * Returns a size given up front, and compares and hashes by that size, so equal sizes make equal
 * sources.
 */
package app.size

class FixedSizeSource(
    private val size: Size2,
) : SizeProvider {

    override suspend fun size(): Size2 = size

    override fun equals(other: Any?): Boolean =
        (this === other) || (other is FixedSizeSource && size == other.size)

    override fun hashCode(): Int {
        return size.hashCode()
    }
}
