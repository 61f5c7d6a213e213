package com.ralrivan.data.datasource

import configupdate.RemoteConfigListener
import remoteconfig.RemoteConfigInterceptor

class NorderiaRouterFlagImpl(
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
        remoteConfigInterceptor.addUpdateListener(object : RemoteConfigListener {
            override fun onUpdated() {
                readNorderiaRouterFlag()
            }
        })
    }

    /**
     * Ready means only that the useNorderiaRouter flag is on.
     */
    override fun isReady(): Boolean = norderiaRouterEnabled

    private fun readNorderiaRouterFlag() {
        norderiaRouterEnabled = remoteConfigInterceptor.getBoolean("useNorderiaRouter")
    }
}
