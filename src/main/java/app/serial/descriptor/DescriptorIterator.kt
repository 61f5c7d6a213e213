/*
 * Walks a descriptor's element descriptors once, in index order.
 */
package app.serial.descriptor

internal class DescriptorIterator(private val descriptor: SerialDescriptor) :
    Iterator<SerialDescriptor> {

    private var remaining = descriptor.elementsCount

    /**
     * The index is the count minus remaining, taken before the decrement: with 3 elements, the
     * calls yield 0, 1 and 2.
     */
    override fun next(): SerialDescriptor = descriptor.getElementDescriptor(
        descriptor.elementsCount - remaining--,
    )

    override fun hasNext(): Boolean = remaining > 0
}
