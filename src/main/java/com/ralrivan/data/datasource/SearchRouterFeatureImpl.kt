package com.ralrivan.data.datasource

import remoteconfig.RemoteConfigInterceptor
import listener.RemoteConfigListener

class SearchRouterFeatureImpl(
    private val remoteConfigInterceptor: RemoteConfigInterceptor,
) : ConnectionSource {

    /**
     * False until loadFlag runs in init, then refreshed on every remote config update.
     */
    private var enabled: Boolean = false

    init {
        loadFlag()
        // The listener is never removed, so it lives as long as the interceptor.
        remoteConfigInterceptor.addListener(object : RemoteConfigListener {
            override fun onConfigUpdated() {
                loadFlag()
            }
        })
    }

    private fun loadFlag() {
        enabled = remoteConfigInterceptor.getBoolean("useSearchRouter")
    }

    override fun isConnected(): Boolean = enabled
}
