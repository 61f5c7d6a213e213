package api

import com.google.gson.JsonElement
import com.ralrivan.common.data.model.LoggingResponse
import com.ralrivan.core.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST

/** The server log: analytics, deep-link and server events. */
interface MyPageApi {
    @POST("/m/log/api/v1/events")
    suspend fun postEvent(@Body body: JsonElement): ApiResult<LoggingResponse>
}
