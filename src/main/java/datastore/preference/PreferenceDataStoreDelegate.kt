/*
 * Exposes a PreferenceDataStore as a read-only property on Context. Every read goes to
 * PreferenceStoreRegistry, so it returns the registry's instance for the name and uses the context
 * passed here, not the receiver.
 */
package datastore.preference

import android.content.Context
import com.ralrivan.core.datastore.preference.PreferenceMigrationDataModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class PreferenceDataStoreDelegate(

    private val context: Context,

    private val name: String,

    private val migrationData: List<PreferenceMigrationDataModel>

) : ReadOnlyProperty<Context, datastore.PreferenceDataStore> {

    val dataStore: datastore.PreferenceDataStore
        get() = PreferenceStoreRegistry.getOrCreate(context, name, migrationData)

    override fun getValue(thisRef: Context, property: KProperty<*>): datastore.PreferenceDataStore = dataStore

}
