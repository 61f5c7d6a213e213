package app.listener

/** Told when remote config changed (the stack routes are read again). */
interface RemoteConfigListener : app.remoteconfig.listener.RemoteConfigListener {
    fun onChanged()

    override fun onRemoteConfigUpdated() = onChanged()
}
