package app.api.service

import com.ralrivan.common.model.api.OrderLogResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.order.OrderLogRequest
import retrofit2.http.Body
import retrofit2.http.POST

/** The order page's script log, kept by the server per order number. */
interface OrderLogApi {
    @POST("/m/order/api/v1/logs")
    suspend fun sendLogs(@Body request: OrderLogRequest): ApiResult<OrderLogResponse>
}
