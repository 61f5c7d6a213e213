package com.ralrivan.data.datasource

import app.telrilor.TelriLorApi
import alarmboxsource.TelriLorRemoteSource
import app.result.unwrapResponse
import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.feature.telrilor.data.model.TelriLorContentResponse
import com.ralrivan.feature.telrilor.data.model.TelriLorItem
import com.ralrivan.feature.telrilor.data.model.TelriLorPushRequest
import kotlinx.coroutines.flow.flow
import remoteconfig.RemoteConfigInterceptor

class TelriLorDataSourceImpl(
    private val settingService: TelriLorApi,
    private val remoteConfigInterceptor: RemoteConfigInterceptor
) : TelriLorRemoteSource {

    /**
     * Cached remote-config flag. It starts false, is read in init, and is re-read on every config
     * change.
     */
    private var isTelriLorUseNative: Boolean = false
    init {
        loadRtTelriLorNativeRemoteConfig()
        remoteConfigInterceptor.addListener { loadRtTelriLorNativeRemoteConfig() }
    }

    private fun loadRtTelriLorNativeRemoteConfig() {
        isTelriLorUseNative = remoteConfigInterceptor.isEnabled("useTelriLorNative")
    }

    override fun isNativeEnabled(): Boolean = isTelriLorUseNative

    /**
     * Cold flow: the request runs only when the flow is collected, and runs again on each
     * collection.
     */
    override suspend fun fetchTelriLorStatus(pushState: String) = flow {
        emit(settingService.getAgreementState(pushState).unwrapResponse())
    }

    // Posts the click and completes without emitting a value.
    override suspend fun sendTelriLorPush(receiveId: String) = flow<Unit> {
        settingService.postPushClick(TelriLorPushRequest(receiveId)).unwrapResponse()
    }

    override suspend fun fetchTelriLorUnread() = flow { emit(settingService.getCategories().unwrapResponse()) }

    override suspend fun fetchTelriLorContent(keyword: String, page: Int) = flow {
        emit(
            when (val result = settingService.getPushes(keyword, page)) {
                is ApiResult.SuccessResult<*> -> {
                    // Rewraps the page items with their pagination and the search keyword, so a
                    // page can be matched to its query. Errors keep the original throwable.
                    val response = result.data as ModernApiResponse<*>
                    ApiResult.SuccessResult(
                        TelriLorContentResponse(
                            response.data as List<TelriLorItem>,
                            response.pagination,
                            keyword
                        )
                    )
                }

                is ApiResult.ErrorResult -> {
                    ApiResult.ErrorResult(result.throwable)
                }
            }
        )
    }
}
