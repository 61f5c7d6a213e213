/*
 * Holds class-keyed maps for contextual factories and polymorphic serializers; getContextual reads
 * only the contextual factory map.
 */
package app.state

import androidx.appcompat.app.x_2
import app.schema.TypedFieldResolver
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

internal class SerializersModuleImpl(
    private val class2ContextualFactory: Map<KClass<*>, Any?>,
    @JvmField val polyBase2Serializers: Map<KClass<*>, Any?>,
    private val polyBase2DefaultSerializerProvider: Map<KClass<*>, Any?>,
    private val polyBase2NamedSerializers: Map<KClass<*>, Any?>,
    private val polyBase2DefaultDeserializerProvider: Map<KClass<*>, Any?>,
    private val reportUnknownTypes: Boolean
) : SerializersModule() {
    /**
     * typeArgumentsSerializers is not used, and a class with no entry passes null to x_2.a.
     */
    override fun getContextual(
        kClass: KClass<*>, typeArgumentsSerializers: List<KSerializer<*>>
    ): TypedFieldResolver? {
        // The registered factory is only handed to x_2.a; no contextual serializer is produced.
        x_2.a(class2ContextualFactory[kClass])
        return null
    }
}
