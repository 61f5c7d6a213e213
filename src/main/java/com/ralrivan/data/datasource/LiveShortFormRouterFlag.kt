/*
 * Reports through isActive a flag that the init block and every remote-config listener callback
 * refresh by calling loadLiveShortFormFlag.
 */
package com.ralrivan.data.datasource

import javax.inject.Inject
import remoteconfig.RemoteConfigInterceptor

class LiveShortFormRouterFlag @Inject constructor(private val remoteConfigInterceptor: RemoteConfigInterceptor) :
    ActiveFlagSource {
    /**
     * Starts false, but init sets it to true before any caller can read it.
     */
    private var isLiveShortFormRouterEnabled: Boolean = false
    init {
        loadLiveShortFormFlag()
        remoteConfigInterceptor.addListener { loadLiveShortFormFlag() }
    }

    private fun loadLiveShortFormFlag() {
        // Always enabled; the remote value is read but not applied.
        isLiveShortFormRouterEnabled = true
        remoteConfigInterceptor.readBoolean("useLiveShortFormRouter")
    }

    override fun isActive(): Boolean = isLiveShortFormRouterEnabled
}
