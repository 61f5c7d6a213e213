/*
 * Adapts a preference data store to ApiService: each read emits once the first value of the
 * store's flow for a key, and writes pass the key name straight to update.
 */
package analytics.store

import datastore.PreferenceDataStore
import app.prefs.PreferenceKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first

internal class PreferenceStoreImpl(val dataStore: PreferenceDataStore) : ApiService {


    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> fetchByKey(
        key: String,
        defaultValue: T
    ): Flow<T> = channelFlow {
        // The cast to T is unchecked, so a stored value of another type fails only where the
        // collector uses it.
        trySend(dataStore.getFlow(key, defaultValue).first() as T)
    }


    override suspend fun execute(key: PreferenceKey, value: Any) {
        dataStore.update(key.name, value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> fetchFlow(preferenceKey: PreferenceKey, defaultValue: T): Flow<T> = channelFlow {
        trySend(dataStore.getFlow(preferenceKey.name, defaultValue).first() as T)
    }

}
