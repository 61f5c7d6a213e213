/*
 * Reads four logging-related remote-config booleans during construction and again on each config
 * update, and exposes app-config fetches and config-update notifications as flows. isAlarmOn
 * reports only the value read from isAndroidTaskHandlerEnabled. observeAlarms makes one
 * fetchAppConfig call per collection and emits the ApiResult unchanged. observeAlarmState returns
 * the interceptor's updates stream as it is.
 */
package com.ralrivan.data.datasource

import javax.inject.Inject
import app.remote.api.AppConfigService
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.navigation.AppConfigResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import remoteconfig.RemoteConfigInterceptor

class LoggingConfigDataSource @Inject constructor(
    private val cdnApiService: AppConfigService,
    private val remoteConfigInterceptor: RemoteConfigInterceptor
) : AlarmSource {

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
            remoteConfigInterceptor.readBoolean("isWebViewLoggingEnabled")
        isLogConsoleEnabled =
            remoteConfigInterceptor.readBoolean("isConsoleLoggingEnabled")
        isTaskHandlerEnabled =
            remoteConfigInterceptor.readBoolean("isAndroidTaskHandlerEnabled")
        // The header flag is filled from the isSessionSyncEnabled key.
        isLogHeaderEnabled =
            remoteConfigInterceptor.readBoolean("isSessionSyncEnabled")
    }

    override fun observeAlarms(): Flow<ApiResult<AppConfigResponse>> = flow {
        emit(cdnApiService.fetchAppConfig())
    }

    override fun observeAlarmState(): Flow<*> {
        return remoteConfigInterceptor.updates()
    }

    override fun isAlarmOn(): Boolean = isTaskHandlerEnabled

}
