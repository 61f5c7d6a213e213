/*
 * Saves one personal-mode widget response as a JSON string under a single preference key, removes
 * it, and reads it back as raw text. Nothing here parses the JSON back into an object.
 */
package com.ralrivan.data.datasource

import com.google.gson.Gson
import com.ralrivan.data.model.api.dortalor.response.PersonalModeWidgetResponse
import datastore.PreferenceDataStore
import datastore.observe
import datastore.put
import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull
import app.prefs.PreferenceKey

class PersonalModeDataSourceImpl @Inject constructor(
    private val dataStore: PreferenceDataStore,
) : PersonalModeSource {
    override suspend fun fetchWidget() {
        dataStore.remove(PreferenceKey.PREFERENCE_DORTALOR_WIDGET_PERSONAL_MODE.toString())
    }

    override suspend fun saveWidget(data: PersonalModeWidgetResponse?) {
        // A null response stores an empty string rather than removing the key.
        dataStore.put(
            PreferenceKey.PREFERENCE_DORTALOR_WIDGET_PERSONAL_MODE.toString(),
            data?.let{ Gson().toJson(data) } ?: ""
        )
    }

    /**
     * The caller's type is returned as the default when nothing is stored; firstOrNull gives null
     * only if the flow ends without a value.
     */
    override suspend fun fetchWidgetByType(type: String?): String? =
        dataStore.observe<String?>(
            key = PreferenceKey.PREFERENCE_DORTALOR_WIDGET_PERSONAL_MODE.toString(),
            default = type
        ).firstOrNull()
}
