package app.state

import app.schema.TypedFieldResolver
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

/**
 * Base of the serializer modules, resolving contextual serializers for a class.
 */
public sealed class SerializersModule {
    /**
     * Get contextual serializer constructed from the given type parameters. Returns 'null' if there
     * is no such contextual serializer.
     */
    abstract fun getContextual(
        kClass: KClass<*>,
        typeArgumentsSerializers: List<KSerializer<*>> = emptyList()
    ): TypedFieldResolver?

}
