/*
 * Wraps the androidx Preferences key builders, one per supported value type, so that
 * PreferenceDataStore gets all its keys through a single instance. Each call returns a new key
 * with the given name. Keys built by different methods for the same name still share that name,
 * which is what remove in PreferenceDataStore matches on.
 */
package datastore.preference

import androidx.datastore.preferences.core.Preferences

class PreferenceKeyFactory {

    fun booleanKey(key: String): Preferences.Key<Boolean> = androidx.datastore.preferences.core.booleanPreferencesKey(key)

    fun byteArrayKey(key: String): Preferences.Key<ByteArray> = androidx.datastore.preferences.core.byteArrayPreferencesKey(key)

    fun doubleKey(key: String): Preferences.Key<Double> = androidx.datastore.preferences.core.doublePreferencesKey(key)

    fun floatKey(key: String): Preferences.Key<Float> = androidx.datastore.preferences.core.floatPreferencesKey(key)

    fun intKey(key: String): Preferences.Key<Int> = androidx.datastore.preferences.core.intPreferencesKey(key)

    fun longKey(key: String): Preferences.Key<Long> = androidx.datastore.preferences.core.longPreferencesKey(key)

    fun stringSetKey(key: String): Preferences.Key<Set<String>> = androidx.datastore.preferences.core.stringSetPreferencesKey(key)

    fun stringKey(key: String): Preferences.Key<String> = androidx.datastore.preferences.core.stringPreferencesKey(key)

}
