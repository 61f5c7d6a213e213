/*
 * Reads and writes one boolean preference, PREFERENCE_CLOSE_LIVE_NUDGE, through PreferenceStore,
 * with false passed as the default when reading.
 */
package com.ralrivan.data.datasource

import app.prefs.PreferenceKey
import app.prefs.PreferenceStore
import javax.inject.Inject

class JaldeRoPreferenceSource @Inject constructor(private val preferenceUtil : PreferenceStore) :
    ToggleSource {

    override fun isEnabled(): Boolean {
        // The cast requires getValue to return a Boolean for this key; any other type throws
        // ClassCastException.
        return preferenceUtil.getValue(
            PreferenceKey.PREFERENCE_CLOSE_LIVE_NUDGE,
            false
        ) as Boolean
    }

    override fun setEnabled(isClosed: Boolean) {
        preferenceUtil.putValue(
            PreferenceKey.PREFERENCE_CLOSE_LIVE_NUDGE,
            isClosed
        )
    }

}
