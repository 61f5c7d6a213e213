/*
 * Decides whether the red dot shows for an id: it reads the JSON string list that the set use case
 * writes under the same preference key and returns true only when the id is absent.
 */
package com.ralrivan.presentation.dortalor

import com.google.gson.reflect.TypeToken
import app.json.JsonParser
import kotlinx.coroutines.flow.first
import app.prefs.PreferenceKey
import analytics.store.ApiService

class ShouldDisplayRedDotUseCase @javax.inject.Inject constructor(
    private val repository: ApiService
) {
    suspend operator fun invoke(id: String): Boolean {
        if (id.isEmpty()) return false

        val typeOfT = object : TypeToken<List<String>>() { }.type
        val value = repository.fetchFlow(
            PreferenceKey.PREFERENCE_DORTALOR_RED_DOT_SHOW_DATA,
            ""
        ).first()

        // Unparseable data counts as an empty list, so the dot shows.
        val ids = runCatching {
            JsonParser().fromJson(value, typeOfT) as List<String>
        }.getOrDefault(listOf())

        return ids.firstOrNull { it == id } == null
    }
}
