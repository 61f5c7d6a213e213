package com.ralrivan.data.datasource

import app.remote.api.AppConfigService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import remoteconfig.RemoteConfigInterceptor

class LoggingConfigDataSource(
    private val cdnApiService: AppConfigService,
    private val remoteConfigInterceptor: RemoteConfigInterceptor
) : MonitoringSource {

    /**
     * Cached from remote config at construction and reloaded on each change. Only the task-handler
     * flag is exposed here.
     */
    private var isLogWebViewEnabled = false
    private var isLogConsoleEnabled = false
    private var isTaskHandlerEnabled = false
    private var isLogHeaderEnabled = false

    init {
        loadLoggingFlags()
        remoteConfigInterceptor.addListener { loadLoggingFlags() }
    }

    private fun loadLoggingFlags() {
        isLogWebViewEnabled =
            remoteConfigInterceptor.isEnabled("isWebViewLoggingEnabled")
        isLogConsoleEnabled =
            remoteConfigInterceptor.isEnabled("isConsoleLoggingEnabled")
        isTaskHandlerEnabled =
            remoteConfigInterceptor.isEnabled("isAndroidTaskHandlerEnabled")
        // The header flag is read from the "isSessionSyncEnabled" key.
        isLogHeaderEnabled =
            remoteConfigInterceptor.isEnabled("isSessionSyncEnabled")
    }

    /**
     * Cold flow: app config is fetched once per collection.
     */
    override fun fetchConfigStream(): Flow<*> = flow {
        emit(cdnApiService.fetchAppConfig())
    }

    override fun observeMonitoringState(): Flow<*> {
        return remoteConfigInterceptor.observeConfig()
    }

    override fun isMonitoringEnabled(): Boolean = isTaskHandlerEnabled

}
