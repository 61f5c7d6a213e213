/*
 * Plain carrier for the fields that AmplitudeEnrichmentPlugin passes through
 * UserPropertyOperations.transform.
 */
package app.analytics.amplitude

data class AmplitudeEvent(
    val eventType: String?,
    val eventProperties: Map<String, Any?>?,
    val groupProperties: Map<String, Any?>?,
    val groups: Map<String, Any?>?,
    var userProperties: Map<String, Any?>?,
)
