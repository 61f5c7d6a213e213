package remoteconfig

import app.remoteconfig.listener.RemoteConfigListener
import kotlinx.coroutines.flow.Flow

/** Remote Config as the app reads it ([app.remoteconfig.RemoteConfigManager]). */
interface RemoteConfigInterceptor {
    fun addListener(listener: RemoteConfigListener)

    /** Fetches and listens for real-time updates while collected; emits once both are set up. */
    fun updates(): Flow<Boolean>

    fun readString(key: String): String

    fun readBoolean(key: String): Boolean

    fun initialize()
}
