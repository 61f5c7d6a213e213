/*
 * Base for the transform step of AmplitudeEnrichmentPlugin, with helpers that write Amplitude's
 * $set, $setOnce and $unset operations into a user property map.
 */
package app.analytics.amplitude

abstract class UserPropertyOperations {
    fun addSetProperties(userProperties: MutableMap<String, Any?>?, properties: Map<String, Any?>) {
        // The backslash keeps the dollar sign literal, so it is not read as a string template. A
        // null map makes the call a no-op, and an existing entry is replaced, not merged.
        userProperties?.set("\$set", properties)
    }

    fun addSetOnceProperties(
        userProperties: MutableMap<String, Any?>?,
        properties: Map<String, Any?>,
    ) {
        userProperties?.set("\$setOnce", properties)
    }

    fun addUnsetProperties(userProperties: MutableMap<String, Any?>?, properties: Array<String>) {
        userProperties?.set("\$unset", properties.associateWith { "-" })
    }

    abstract fun transform(event: AmplitudeEvent): AmplitudeEvent?
}
