package analytics.store

import app.datastore.PreferenceDataStore
import app.prefs.PreferenceKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first

internal class PreferenceStoreImpl(val dataStore: PreferenceDataStore) : ApiService {


    override fun fetchByKey(
        key: String,
        defaultValue: Any
    ): Flow<Any> = channelFlow {
        // Emits only the current stored value, then completes; later changes are not delivered.
        trySend(dataStore.fetchByKey(key, defaultValue).first())
    }


    override suspend fun execute(key: PreferenceKey, value: Any) {
        // key.name is the stored key, so fetchFlow with the same key reads this value.
        dataStore.setValue(key.name, value)
    }

    override fun fetchFlow(preferenceKey: PreferenceKey, defaultValue: Any): Flow<Any> = channelFlow {
        trySend(dataStore.fetchByKey(preferenceKey.name, defaultValue).first())
    }

}
