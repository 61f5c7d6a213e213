package com.ralrivan.data.datasource

import app.api.service.OrderLogApi
import com.ralrivan.data.model.api.order.OrderLogRequest
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import remoteconfig.RemoteConfigInterceptor

/**
 * The order-log sender behind OrderLogRepositoryImpl: the token is the current order number
 * (set by setRefreshToken), and each message set as token is sent for it. Logging is on while the
 * remote-config flag isWebViewLoggingEnabled is.
 */
class OrderLogRemoteDataSource @Inject constructor(
    private val orderLogApi: OrderLogApi,
    private val remoteConfigInterceptor: RemoteConfigInterceptor,
) : TokenSource {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var orderNo = ""

    override fun hasToken(): Boolean = remoteConfigInterceptor.readBoolean("isWebViewLoggingEnabled")

    override fun getToken(): String = orderNo

    override fun setRefreshToken(refreshToken: String) {
        orderNo = refreshToken
    }

    override fun setToken(token: String) {
        val request = OrderLogRequest(listOf(token), orderNo)
        scope.launch { orderLogApi.sendLogs(request) }
    }
}
