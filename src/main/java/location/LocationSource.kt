package location

/** Where a location fix came from: a fresh fix, the last known one, or the fixed default. */
enum class LocationSource {
    Current,
    Last,
    Default,
}
