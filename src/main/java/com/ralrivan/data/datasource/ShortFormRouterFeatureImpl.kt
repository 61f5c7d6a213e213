package com.ralrivan.data.datasource

import remoteconfig.RemoteConfigInterceptor
import listener.RemoteConfigListener

class ShortFormRouterFeatureImpl(
    private val remoteConfigInterceptor: RemoteConfigInterceptor
) : EnabledFlagSource {

    private var enabled: Boolean = false

    init {
        // Reads the flag once at construction; the listener below re-reads it whenever remote
        // config changes.
        loadFlag()
        remoteConfigInterceptor.addListener(object : RemoteConfigListener {
            override fun onConfigUpdated() {
                loadFlag()
            }
        })
    }

    private fun loadFlag() {
        enabled = remoteConfigInterceptor.getBoolean("useShutterShortFormDetailRouter")
    }

    override fun isEnabled(): Boolean = enabled

    companion object

}
