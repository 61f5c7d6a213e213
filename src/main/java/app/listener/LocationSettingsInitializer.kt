package app.listener

/** Answers the page's request for the location settings once the permission is held. */
interface LocationSettingsInitializer {
    fun initialize()
}
