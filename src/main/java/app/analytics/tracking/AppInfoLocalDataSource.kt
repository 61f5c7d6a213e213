package app.analytics.tracking

import kotlinx.coroutines.flow.Flow

/** The device's ids and user agent kept for the server log ([SessionProvider]). */
interface AppInfoLocalDataSource {
    fun setUserAgent(userAgent: String): Flow<Boolean>

    fun resetSessionId(): Flow<Boolean>

    fun ensureSessionId(): Flow<String>

    /** The advertising id, or null when the device gives none. */
    fun initializeDeviceIds(): Flow<String?>

    fun ensureUniqueId(): Flow<String>

    fun getUserAgent(): Flow<String?>
}
