package app.remoteconfig.listener

/** Told when newly fetched or pushed Remote Config values are active. */
fun interface RemoteConfigListener {
    fun onRemoteConfigUpdated()
}
