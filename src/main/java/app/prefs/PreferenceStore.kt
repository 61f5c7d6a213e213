/*
 * Wraps the default SharedPreferences, storing values under PreferenceKey strings and per-code
 * permission flags. Writes go through apply, so they are queued rather than written synchronously.
 * Reads return the stored value or the given default, and the typed getValue overloads call the
 * untyped one and cast its result.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

class PreferenceStore(context: Context) {

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * SIZE is computed once from the PreferenceKey constants, not from the stored entries.
     */
    companion object {
        /** How many keys the store has. */
        @JvmField
        val SIZE = PreferenceKey.values().size
    }

    fun setPermissionGranted(permissionCode: Int, isGranted: Boolean) {
        // The key is the permission key's string form with the code appended, so code 3 uses that
        // string followed by "3".
        preferences.edit().putBoolean(PreferenceKey.PREFERENCE_PERMISSION_CODE.toString() + permissionCode, isGranted).apply()
    }

    fun isPermissionGranted(permissionCode: Int): Boolean {
        // Codes never written read as false.
        return preferences.getBoolean(PreferenceKey.PREFERENCE_PERMISSION_CODE.toString() + permissionCode, false)
    }

    fun putValue(key: PreferenceKey, value: Any?) {
        val editor = preferences.edit()
        // A null value matches String? first and goes to putString, which removes the key.
        when (value) {
            is String? -> editor.putString(key.toString(), value)
            is Int -> editor.putInt(key.toString(), value)
            is Float -> editor.putFloat(key.toString(), value)
            is Long -> editor.putLong(key.toString(), value)
            is Boolean -> editor.putBoolean(key.toString(), value)
            else -> throw UnsupportedOperationException("put sharedPreferencesValue Error")
        }
        editor.apply()
    }

    fun getValue(key: PreferenceKey, defaultValue: Any?): Any? {
        // A null default also matches String? and falls back to an empty string. If the stored
        // type differs from the default's type, SharedPreferences throws ClassCastException.
        when (defaultValue) {
            is String? -> return preferences.getString(key.toString(), defaultValue ?: "")
            is Int -> return preferences.getInt(key.toString(), defaultValue)
            is Float -> return preferences.getFloat(key.toString(), defaultValue)
            is Long -> return preferences.getLong(key.toString(), defaultValue)
            is Boolean -> return preferences.getBoolean(key.toString(), defaultValue)
            else -> throw UnsupportedOperationException("get sharedPreferencesValue Error")
        }
    }

    // Typed reads: the value read has the default's type.
    fun getValue(key: PreferenceKey, defaultValue: String): String = getValue(key, defaultValue as Any?) as String

    fun getValue(key: PreferenceKey, defaultValue: Boolean): Boolean = getValue(key, defaultValue as Any?) as Boolean

    fun getValue(key: PreferenceKey, defaultValue: Int): Int = getValue(key, defaultValue as Any?) as Int

    fun getValue(key: PreferenceKey, defaultValue: Long): Long = getValue(key, defaultValue as Any?) as Long

    fun getValue(key: PreferenceKey, defaultValue: Float): Float = getValue(key, defaultValue as Any?) as Float

    fun contains(key: PreferenceKey): Boolean {
        return preferences.contains(key.toString())
    }
}
