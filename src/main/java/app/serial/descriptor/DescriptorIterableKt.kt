/*
 * Lets a descriptor's element descriptors be looped over, and each loop starts a fresh iterator.
 */
package app.serial.descriptor

internal fun SerialDescriptor.asIterable(): Iterable<SerialDescriptor> = object : Iterable<SerialDescriptor> {
    override fun iterator(): Iterator<SerialDescriptor> = DescriptorIterator(this@asIterable)
}
