package app.config

/**
 * The in-app defaults Remote Config answers with before a fetch. None of the keys the app reads
 * needs other than Firebase's own ("" and false), so the map is empty.
 */
object RemoteConfigDefaults {
    val defaults: Map<String, Any> = emptyMap()
}
