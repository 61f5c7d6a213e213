/*
 * Exposes the remote-config boolean useShutterShortFormDetailRouter as a cached enabled flag. init
 * reads it at once and registers a listener that rereads it on each config update. isEnabled never
 * queries remote config itself.
 */
package com.ralrivan.data.datasource

import javax.inject.Inject
import remoteconfig.RemoteConfigInterceptor
import app.remoteconfig.listener.RemoteConfigListener

class ShortFormRouterFeatureImpl @Inject constructor(
    private val remoteConfigInterceptor: RemoteConfigInterceptor
) : EnabledFlagSource {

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
        enabled = remoteConfigInterceptor.readBoolean("useShutterShortFormDetailRouter")
    }

    override fun isEnabled(): Boolean = enabled

    companion object

}
