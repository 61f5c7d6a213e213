/*
 * Mirrors the remote-config boolean useSearchRouter as the connection state. The flag is read once
 * at construction and again on every config-update callback. isConnected returns the value cached
 * by the last read.
 */
package com.ralrivan.data.datasource

import javax.inject.Inject
import remoteconfig.RemoteConfigInterceptor
import app.remoteconfig.listener.RemoteConfigListener

class SearchRouterFeatureImpl @Inject constructor(
    private val remoteConfigInterceptor: RemoteConfigInterceptor,
) : ConnectionSource {

    private var enabled: Boolean = false

    init {
        loadFlag()
        remoteConfigInterceptor.addListener(object : RemoteConfigListener {
            override fun onRemoteConfigUpdated() {
                loadFlag()
            }
        })
    }

    private fun loadFlag() {
        enabled = remoteConfigInterceptor.readBoolean("useSearchRouter")
    }

    override fun isConnected(): Boolean = enabled
}
