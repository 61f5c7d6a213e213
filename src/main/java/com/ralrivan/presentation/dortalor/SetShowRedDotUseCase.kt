/*
 * Appends an id to the JSON string list stored under the red-dot preference key, which the display
 * check reads; the value is read once, parsed, extended and written back.
 */
package com.ralrivan.presentation.dortalor

import com.google.gson.reflect.TypeToken
import app.json.JsonParser
import kotlinx.coroutines.flow.first
import app.prefs.PreferenceKey
import analytics.store.ApiService

class SetShowRedDotUseCase @javax.inject.Inject constructor(
    private val repository: ApiService
) {
    suspend operator fun invoke(id: String) {
        if (id.isEmpty()) return

        val typeOfT = object : TypeToken<List<String>>() { }.type
        val value = repository.fetchFlow(
            PreferenceKey.PREFERENCE_DORTALOR_RED_DOT_SHOW_DATA,
            ""
        ).first()

        // Unparseable or missing data becomes an empty list, so the write keeps only this id.
        val ids = runCatching {
            JsonParser().fromJson(value, typeOfT) as List<String>
        }.getOrDefault(listOf()).toMutableList()
        // Existing entries are not checked, so repeated calls store the id again.
        ids.add(id)
        repository.execute(
            PreferenceKey.PREFERENCE_DORTALOR_RED_DOT_SHOW_DATA,
            JsonParser().toJson(ids)
        )
    }
}
