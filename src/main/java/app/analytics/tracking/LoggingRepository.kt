/*
 * Sends one analytics event to the remote logging endpoint and reports whether it was accepted.
 * sendEvent returns a cold flow, so each collection builds a fresh JSON body through
 * toJsonPayload, posts it, and emits exactly one Boolean.
 */
package app.analytics.tracking

import api.MyPageApi
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.ralrivan.core.network.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LoggingRepository(
    private val loggingApiService: MyPageApi,
    private val gson: Gson,
) : LoggingRemoteDataSource {
    override fun sendEvent(
        eventType: String,
        eventProperties: Map<String, Any?>,
        url: String,
        userAgent: String,
        sessionID: String,
        userId: String?,
        uuid: String
    ): Flow<Boolean> = flow {
        val jsonBody = toJsonPayload(
            eventType,
            eventProperties,
            url,
            userAgent,
            sessionID,
            userId,
            uuid,
        )
       
        val response = loggingApiService.postEvent(jsonBody)
        
        // Only a SuccessResult whose resultcode equals the string "200" counts as success. Any
        // other result emits false instead of throwing.
        val isSuccess = response is ApiResult.SuccessResult && response.data.resultcode == "200"

        emit(isSuccess)
    }

    /**
     * The timestamp is taken when the body is built during collection, not when sendEvent is
     * called. Device and version are fixed values on every event.
     */
    private fun toJsonPayload(
        eventType: String,
        eventProperties: Map<String, Any?>,
        url: String,
        userAgent: String,
        sessionID: String,
        userId: String?,
        uuid: String,
    ): JsonElement = gson.toJsonTree(
        hashMapOf(
            "event_type" to eventType,
            "event_properties" to eventProperties,
            "url" to url,
            "device" to "Android",
            "version" to "v1",
            "timestamp" to System.currentTimeMillis(),
            "user_id" to userId,
            "user_agent" to userAgent,
            "visitor_id" to uuid,
            "session_id" to sessionID,
        )
    )
}
