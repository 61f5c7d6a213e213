/*
 * Stores typed key-value settings in an androidx Preferences DataStore, one file per name, first
 * filling it from the SharedPreferences files named in the migration list. Reads choose a typed
 * key from the runtime type of the default value and return it as a Flow. Writes choose the key
 * from the value's type. Every write goes through edit on the same lazily built DataStore and
 * returns the resulting snapshot, or null when the write fails or the type has no key kind.
 */
package datastore.preference

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import com.ralrivan.core.datastore.preference.PreferenceMigrationDataModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class PreferenceDataStore(

    private val context: Context,

    name: String,

    produceMigrations: List<PreferenceMigrationDataModel>

) : datastore.PreferenceDataStore {

    companion object {

        private val TAG = PreferenceDataStore::class.java.simpleName

    }

    private val keyFactory: PreferenceKeyFactory = PreferenceKeyFactory()

    /**
     * The delegate builds the DataStore for this name on first access and runs the migrations
     * before the first read.
     */
    private val Context.prefStorage: DataStore<Preferences> by preferencesDataStore(
        name = name,
        produceMigrations = { context ->
            createMigrations(produceMigrations, context)
        }
    )

    override fun getFlow(key: String, defaultValue: Any): Flow<Any?> {
        // The runtime type of defaultValue chooses the key: getFlow("count", 0) uses intKey and
        // emits the stored Int or 0, while a default of 0L would use longKey instead. Types with
        // no key kind get a one-shot flow of the default that never reads storage.
        return when (defaultValue) {
            is String -> createFlow(keyFactory.stringKey(key), defaultValue)
            is Int -> createFlow(keyFactory.intKey(key), defaultValue)
            is Boolean -> createFlow(keyFactory.booleanKey(key), defaultValue)
            is Double -> createFlow(keyFactory.doubleKey(key), defaultValue)
            is Long -> createFlow(keyFactory.longKey(key), defaultValue)
            is Float -> createFlow(keyFactory.floatKey(key), defaultValue)
            is Set<*> -> {
                // An empty set passes this check, so it reads through a string-set key. A set
                // holding any non-String falls through to a plain flowOf.
                if (defaultValue.all { it is String }) {
                    @Suppress("UNCHECKED_CAST")
                    createFlow(keyFactory.stringSetKey(key), defaultValue as Set<String>)
                } else {
                    flowOf(defaultValue)
                }
            }
            is ByteArray -> createFlow(keyFactory.byteArrayKey(key), defaultValue)
            else -> flowOf(defaultValue)
        }
    }

    override suspend fun remove(key: String): Preferences? {
        return try {
            context.prefStorage.edit { prefs ->
                val keys = prefs.asMap().keys.filter { it.name == key }
                keys.forEach { keyToRemove -> prefs.remove(keyToRemove) }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun clear(): Preferences? {
        return try {
            context.prefStorage.edit { it.clear() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * A null result means either a type with no key kind, where nothing is written, or a failed
     * edit.
     */
    override suspend fun update(key: String, value: Any): Preferences? {
        return when (value) {
            is String -> updatePreference(keyFactory.stringKey(key), value)
            is Int -> updatePreference(keyFactory.intKey(key), value)
            is Boolean -> updatePreference(keyFactory.booleanKey(key), value)
            is Double -> updatePreference(keyFactory.doubleKey(key), value)
            is Long -> updatePreference(keyFactory.longKey(key), value)
            is Float -> updatePreference(keyFactory.floatKey(key), value)
            is Set<*> -> {
                if (value.all { it is String }) {
                    @Suppress("UNCHECKED_CAST")
                    updatePreference(keyFactory.stringSetKey(key), value as Set<String>)
                } else {
                    null // 비문자열 Set은 처리하지 않음
                }
            }
            is ByteArray -> {
                updatePreference(keyFactory.byteArrayKey(key), value)
            }
            else -> {
                null // 지원하지 않는 타입 처리
            }
        }
    }

    private suspend fun <T> updatePreference(key: Preferences.Key<T>, value: T): Preferences? {
        return try {
            context.prefStorage.edit { it[key] = value }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    private fun <T> createFlow(key: Preferences.Key<T>, defaultValue: T): Flow<T> {
        // Read failures fall back to empty preferences, missing keys to the default value
        val flow = context.prefStorage.data.catch { emit(emptyPreferences()) }
        // After catch emits the empty snapshot, the flow completes, so a read failure ends updates
        // for that collector.
        return flow.map { it[key] ?: defaultValue }
    }

    private fun createMigrations(
        migrationData: List<PreferenceMigrationDataModel>,
        context: Context
    ): List<DataMigration<Preferences>> {
        return migrationData.map {
            // Each entry copies the listed keys from its SharedPreferences file; toSet drops
            // duplicate keys.
            SharedPreferencesMigration(context, it.preferenceName, it.preferenceKeyList.toSet())
        }
    }

}
