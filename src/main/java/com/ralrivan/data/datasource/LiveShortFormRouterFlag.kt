package com.ralrivan.data.datasource

import remoteconfig.RemoteConfigInterceptor

class LiveShortFormRouterFlag(private val remoteConfigInterceptor: RemoteConfigInterceptor) :
    LiveShortFormRouterProvider {
    private var isLiveShortFormRouterEnabled: Boolean = false
    /**
     * The listener still fires on each config change. It re-reads the key and sets the flag back
     * to true.
     */
    init {
        loadLiveShortFormFlag()
        remoteConfigInterceptor.addListener { loadLiveShortFormFlag() }
    }

    private fun loadLiveShortFormFlag() {
        // Always enabled; the remote value is read but not applied.
        isLiveShortFormRouterEnabled = true
        remoteConfigInterceptor.isEnabled("useLiveShortFormRouter")
    }

    override fun isLiveShortFormRouterEnabled(): Boolean = isLiveShortFormRouterEnabled
}
