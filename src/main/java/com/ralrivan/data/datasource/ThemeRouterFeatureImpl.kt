package com.ralrivan.data.datasource

import remoteconfig.RemoteConfigInterceptor
import listener.RemoteConfigListener

class ThemeRouterFeatureImpl(
    private val remoteConfigInterceptor: RemoteConfigInterceptor,
) : ReadyStateSource {

    /**
     * This default never survives init, because loadFlag overwrites it with the remote value
     * straight away.
     */
    private var enabled: Boolean = true

    init {
        loadFlag()
        remoteConfigInterceptor.addListener(object : RemoteConfigListener {
            override fun onConfigUpdated() {
                loadFlag()
            }
        })
    }

    private fun loadFlag() {
        enabled = remoteConfigInterceptor.getBoolean("useThemeRouter")
    }

    override fun isReady(): Boolean = enabled
}
