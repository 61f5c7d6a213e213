package datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * A typed preference file (datastore.preference.PreferenceDataStore): the default's type picks the
 * key type of a read, the value's type that of a write.
 */
interface PreferenceDataStore {
    fun getFlow(key: String, defaultValue: Any): Flow<Any?>
    suspend fun remove(key: String): Preferences?
    suspend fun clear(): Preferences?
    suspend fun update(key: String, value: Any): Preferences?
}

/** The stored value of [key], or [default] while there is none; a null default reads a String. */
@Suppress("UNCHECKED_CAST")
fun <T> PreferenceDataStore.observe(key: String, default: T): Flow<T> =
    getFlow(key, default ?: "").map { it as T }

/** Writes [value] under [key]; a null value writes nothing. */
suspend fun PreferenceDataStore.put(key: String, value: Any?) {
    if (value != null) update(key, value)
}
