/*
 * Keeps one PreferenceDataStore per name for the whole process. The first call for a name builds
 * and stores it; later calls return that same object and ignore their context and migration list.
 */
package datastore.preference

import android.content.Context
import com.ralrivan.core.datastore.preference.PreferenceMigrationDataModel

object PreferenceStoreRegistry {

    private val preferenceStores = mutableMapOf<String, PreferenceDataStore>()

    fun getOrCreate(context: Context, name: String, migrationData: List<PreferenceMigrationDataModel>): PreferenceDataStore {
        return preferenceStores[name] ?: run {

            val store = PreferenceDataStore(context, name, migrationData)

            preferenceStores[name] = store

            preferenceStores[name]

            store

        }
    }

}
