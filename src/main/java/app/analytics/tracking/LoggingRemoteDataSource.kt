package app.analytics.tracking

import kotlinx.coroutines.flow.Flow

/** The server's event log ([LoggingRepository]); emits whether the server took the event. */
interface LoggingRemoteDataSource {
    fun sendEvent(
        eventType: String,
        eventProperties: Map<String, Any?>,
        url: String,
        userAgent: String,
        sessionID: String,
        userId: String?,
        uuid: String
    ): Flow<Boolean>
}
