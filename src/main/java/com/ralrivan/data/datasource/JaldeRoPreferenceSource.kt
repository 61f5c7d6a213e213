package com.ralrivan.data.datasource

import app.prefs.PreferenceKey
import app.prefs.PreferenceStore

class JaldeRoPreferenceSource(private val preferenceUtil : PreferenceStore) :
    FavoriteSource {

    /**
     * Defaults to false when nothing is stored, so the nudge counts as open until it is explicitly
     * closed.
     */
    override fun isJaldeRoClosed(): Boolean {
        return preferenceUtil.getValue(
            PreferenceKey.PREFERENCE_CLOSE_LIVE_NUDGE,
            false
        ) as Boolean
    }

    override fun setJaldeRoClosed(isClosed: Boolean) {
        preferenceUtil.putValue(
            PreferenceKey.PREFERENCE_CLOSE_LIVE_NUDGE,
            isClosed
        )
    }

}
