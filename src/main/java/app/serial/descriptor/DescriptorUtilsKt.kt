package app.serial.descriptor

import app.serial.internal.NullableSerialDescriptor
import app.state.ContextualProvider
import kotlin.reflect.KClass

// Only nullable wrappers are unwrapped; any other descriptor yields no class.
internal fun SerialDescriptor.findClassId(): KClass<*>? = when (this) {
    is NullableSerialDescriptor -> original.findClassId()
    else -> null
}

internal fun ContextualProvider.findSerializerDescriptor(
    descriptor: SerialDescriptor,
): SerialDescriptor? {
    val classId = descriptor.findClassId()
    // Null when no class resolves or no contextual serializer is registered for it.
    return classId?.let { getContextual(classId)?.descriptor }
}
