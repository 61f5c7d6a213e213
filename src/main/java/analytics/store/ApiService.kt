package analytics.store

import app.prefs.PreferenceKey
import kotlinx.coroutines.flow.Flow

/**
 * Two Flow reads, keyed by string or by PreferenceKey, plus a suspending write; a read's default
 * gives the type of the value.
 */
interface ApiService {
    fun <T : Any> fetchByKey(key: String, defaultValue: T): Flow<T>

    suspend fun execute(key: PreferenceKey, value: Any)

    fun <T : Any> fetchFlow(preferenceKey: PreferenceKey, defaultValue: T): Flow<T>
}
