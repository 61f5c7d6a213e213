package com.ralrivan.data.datasource

import javax.inject.Inject
import app.remoteconfig.listener.RemoteConfigListener
import remoteconfig.RemoteConfigInterceptor

class NorderiaRouterFlagImpl @Inject constructor(
    private val remoteConfigInterceptor: RemoteConfigInterceptor
) : ReadySource {
    /**
     * Starts false, but init overwrites it before construction finishes.
     */
    private var norderiaRouterEnabled: Boolean = false

    init {
        // Read immediately so the value reflects current config without waiting for an update.
        readNorderiaRouterFlag()
        // Re-read the flag whenever the remote config is updated
        remoteConfigInterceptor.addListener(object : RemoteConfigListener {
            override fun onRemoteConfigUpdated() {
                readNorderiaRouterFlag()
            }
        })
    }

    /**
     * Ready means only that the useNorderiaRouter flag is on.
     */
    override fun isReady(): Boolean = norderiaRouterEnabled

    private fun readNorderiaRouterFlag() {
        norderiaRouterEnabled = remoteConfigInterceptor.readBoolean("useNorderiaRouter")
    }
}
