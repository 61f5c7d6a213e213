/*
 * Decides whether the tooltip for a given key should show, using a JSON list of per-key date
 * records kept in a preference, and writes the list back on every call. A key with no record shows
 * at once and gets a record that runs for 21 days from today. After that it shows at most once per
 * calendar day, until its showUntil date.
 */
package com.ralrivan.presentation.dortalor

import analytics.store.ApiService
import app.config2.TooltipDateData
import app.prefs.PreferenceKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class ShouldDisplayDortaLorTooltipUseCase @Inject constructor(private val repository: ApiService) {
    companion object

    private suspend fun saveTooltipShown(list: List<TooltipDateData>, key: String) {
        // The new record sets showUntil to today plus 21 days and lastShownDate to today.
        updateShowDates(list, key, TooltipDateData(key, LocalDate.now().plusDays(21).formatDate(), LocalDate.now().formatDate()))
    }

    // Replaces the entry for the key and stores the whole list as JSON; storage errors are ignored.
    private suspend fun updateShowDates(list: List<TooltipDateData>, key: String, newData: TooltipDateData) {
        list.toMutableList().apply {
            removeIf { it.type == key }
            add(newData)
        }.runCatching {
            repository.execute(PreferenceKey.PREFERENCE_DORTALOR_TOOLTIP_SHOW_DATE, Gson().toJson(this))
        }
    }

    // Dates are kept as yyyyMMdd strings so they can be compared as numbers.
    private fun LocalDate.formatDate() = toString().replace("-", "")

    suspend fun shouldDisplay(key: String): Boolean {
        val type = object : TypeToken<List<TooltipDateData>>() {}.type
        val rawData = repository.fetchFlow(PreferenceKey.PREFERENCE_DORTALOR_TOOLTIP_SHOW_DATE, "").first()
        // An empty or unparsable stored value gives an empty list, so every key is then treated as
        // new.
        val list = runCatching {
            Gson().fromJson<List<TooltipDateData>>(rawData, type)
        }.getOrNull() ?: emptyList()

        val data = list.find { it.type == key }
        if (data == null) {
            // The first request counts as a display, because it saves today as lastShownDate, so a
            // second call on the same day returns false.
            saveTooltipShown(list, key)
            return true
        }

        // Any value that fails to parse becomes 0; a showUntil of 0 can never pass the check
        // below.
        val todayDate = runCatching { LocalDate.now().formatDate().toInt() }.getOrDefault(0)
        val lastShownDate = data.lastShownDate.runCatching { toInt() }.getOrDefault(0)
        val showUntil = data.showUntil.runCatching { toInt() }.getOrDefault(0)
        // If lastShownDate is 100 and today is 100, 101 <= 100 fails; if today is 101, it passes
        // while 101 is still below showUntil.
        val shouldDisplay = lastShownDate + 1 <= todayDate && todayDate < showUntil
        // The list is rewritten even when the result is false, with the record left unchanged.
        updateShowDates(list, key, if (shouldDisplay) data.copy(lastShownDate = todayDate.toString()) else data)
        return shouldDisplay
    }
}
