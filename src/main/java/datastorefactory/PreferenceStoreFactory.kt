/*
 * Gives injected callers a builder for a named preference store. build passes the application
 * context, the name and the migration data to PreferenceStoreRegistry.
 */
package datastorefactory

import android.content.Context
import com.ralrivan.core.datastore.preference.PreferenceMigrationDataModel
import dagger.hilt.android.qualifiers.ApplicationContext
import datastore.PreferenceDataStore
import datastore.preference.PreferenceStoreRegistry
import javax.inject.Inject

/** Opens the app's preference files (one store per file name, from [PreferenceStoreRegistry]). */
class PreferenceStoreFactory @Inject constructor(@ApplicationContext private val context: Context) {

    fun create(name: String, migrationData: List<PreferenceMigrationDataModel>) = Builder(name, migrationData)

    /**
     * Inner, so build can reach the factory's context; name and migrationData are read only when
     * build runs.
     */
    inner class Builder(private val name: String, private val migrationData: List<PreferenceMigrationDataModel>) {
        fun build(): PreferenceDataStore = PreferenceStoreRegistry.getOrCreate(context, name, migrationData)
    }
}
