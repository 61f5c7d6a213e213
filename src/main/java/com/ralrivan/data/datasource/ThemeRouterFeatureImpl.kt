/*
 * Caches the remote-config boolean useThemeRouter for isReady, reading it at construction and
 * again after every config update through a registered listener.
 */
package com.ralrivan.data.datasource

import javax.inject.Inject
import remoteconfig.RemoteConfigInterceptor
import app.remoteconfig.listener.RemoteConfigListener

class ThemeRouterFeatureImpl @Inject constructor(
    private val remoteConfigInterceptor: RemoteConfigInterceptor,
) : ReadyStateSource {

    /**
     * loadFlag in init replaces this true before any caller can read it.
     */
    private var enabled: Boolean = true

    init {
        loadFlag()
        remoteConfigInterceptor.addListener(object : RemoteConfigListener {
            override fun onRemoteConfigUpdated() {
                loadFlag()
            }
        })
    }

    private fun loadFlag() {
        enabled = remoteConfigInterceptor.readBoolean("useThemeRouter")
    }

    override fun isReady(): Boolean = enabled
}
