/*
 * Implements AlarmBoxRemoteSource over TelriLorApi. The remote-config flag useTelriLorNative is
 * refreshed on each config update and backs isAvailable. Each fetch method returns a cold flow
 * that calls the API once per collection. Most fetches emit the unwrapped response, but
 * fetchContents repackages a successful page into a TelriLorContentResponse that also carries the
 * keyword.
 */
package com.ralrivan.data.datasource

import javax.inject.Inject
import app.telrilor.TelriLorApi
import remote.AlarmBoxRemoteSource
import app.result.unwrapResponse
import com.ralrivan.common.model.api.ModernApiResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.feature.telrilor.data.model.TelriLorContentResponse
import com.ralrivan.feature.telrilor.data.model.TelriLorInfo
import com.ralrivan.feature.telrilor.data.model.TelriLorPushRequest
import kotlinx.coroutines.flow.flow
import remoteconfig.RemoteConfigInterceptor

class TelriLorDataSourceImpl @Inject constructor(
    private val settingService: TelriLorApi,
    private val remoteConfigInterceptor: RemoteConfigInterceptor
) : AlarmBoxRemoteSource {

    /**
     * Set from useTelriLorNative in init before any caller can read it.
     */
    private var isTelriLorUseNative: Boolean = false
    init {
        loadRtTelriLorNativeRemoteConfig()
        remoteConfigInterceptor.addListener { loadRtTelriLorNativeRemoteConfig() }
    }

    private fun loadRtTelriLorNativeRemoteConfig() {
        isTelriLorUseNative = remoteConfigInterceptor.readBoolean("useTelriLorNative")
    }

    override fun isAvailable(): Boolean = isTelriLorUseNative

    override suspend fun fetchAgreementState(pushState: String) = flow {
        emit(settingService.getAgreementState(pushState).unwrapResponse())
    }

    // Posts the click and completes without emitting a value.
    override suspend fun fetchRawAgreementState(receiveId: String) = flow<Unit> {
        settingService.postPushClick(TelriLorPushRequest(receiveId)).unwrapResponse()
    }

    override suspend fun fetchCategories() = flow { emit(settingService.getCategories().unwrapResponse()) }

    /**
     * On success, the payload is cast to ModernApiResponse and its data to a List of TelriLorInfo.
     * The list cast is unchecked because of type erasure, so an element of the wrong type fails
     * only when that item is read. The page's pagination and the requested keyword are stored
     * alongside the list.
     */
    override suspend fun fetchContents(keyword: String, page: Int) = flow {
        emit(
            when (val result = settingService.getPushes(keyword, page)) {
                is ApiResult.SuccessResult<*> -> {
                    val response = result.data as ModernApiResponse<*>
                    ApiResult.SuccessResult(
                        TelriLorContentResponse(
                            response.data as List<TelriLorInfo>,
                            response.pagination,
                            keyword
                        )
                    )
                }

                is ApiResult.ErrorResult -> {
                    // A new ErrorResult carrying the same throwable is built, so both branches
                    // give the same element type for the flow.
                    ApiResult.ErrorResult(result.throwable)
                }
            }
        )
    }
}
