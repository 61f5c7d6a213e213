/*
 * Stores period data and home-widget info in the preference store, reading each value once with
 * first() and writing through put or remove. Date lists go to JSON through Gson with a LocalDate
 * adapter, widget info as a map of Int to WidgetTheme, and the cycle and left-days values as plain
 * values. Missing or empty JSON falls back to an empty list or map, because Gson returns null for
 * empty input.
 */
package com.ralrivan.data.datasource

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralrivan.domain.model.dortalor.WidgetTheme
import datastore.PreferenceDataStore
import datastore.observe
import datastore.put
import javax.inject.Inject
import app.session.webview.LocalDateAdapter
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class DortaLorPeriodLocalDataSourceImpl @Inject constructor(
    private val gson: Gson,
    private val dataStore: PreferenceDataStore,
) : HomeDataSource {
    /**
     * Shared by updateItems and loadNotices so the written and read JSON use the same list type.
     */
    private val typeToken = object : TypeToken<ArrayList<LocalDate>>() {}.type

    override suspend fun refresh(): Flow<Map<Int, WidgetTheme>> {
        val json = dataStore.observe<String>(
            "PREFERENCE_DORTALOR_WIDGET_INFO_DATA",
            ""
        ).first()
        val typeToken = object : TypeToken<Map<Int, WidgetTheme>>() {}.type
        // The store is read before this flow is built, so collectors see the value from the time
        // of the call.
        return flow {
            emit(
                gson.newBuilder().create()
                    .fromJson(json, typeToken)
                    ?: emptyMap<Int, WidgetTheme>()
            )
        }
    }

    override suspend fun updateItems(list: ArrayList<LocalDate>?, periodCycle: Int) {
        // nullSafe lets null dates in the list be written and read as JSON null; a null list
        // becomes the text "null", which loadNotices turns back into an empty list.
        val json = gson.newBuilder()
            .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter().nullSafe())
            .create().toJson(list, typeToken)
        dataStore.put("PREFERENCE_EXPECTED_PERIOD_LIST", json!!)
        dataStore.put("PREFERENCE_PERIOD_CYCLE", periodCycle)
    }

    override suspend fun loadNotices(): ArrayList<LocalDate> {
        val json = dataStore.observe<String>("PREFERENCE_EXPECTED_PERIOD_LIST", "").first()
        return gson.newBuilder()
            .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter().nullSafe())
            .create().fromJson(json, typeToken) ?: arrayListOf()
    }

    /**
     * Returns 0 when no cycle has been saved.
     */
    override suspend fun loadEvents(): Int {
        return dataStore.observe<Int>("PREFERENCE_PERIOD_CYCLE", 0).first()
    }

    override suspend fun submitForm(formData: Map<*, *>?) {
        // A null map is written as "null", which refresh then reads as an empty map.
        dataStore.put(
            "PREFERENCE_DORTALOR_WIDGET_INFO_DATA", gson.toJson(formData)
        )
    }

    override suspend fun loadHomeData() {
        dataStore.remove("PREFERENCE_DORTALOR_WIDGET_INFO_DATA")
    }

    override suspend fun fetchItem(selectedPeriod: String?) {
        dataStore.put("PREFERENCE_DORTALOR_WIDGET_EXPECTED_PERIOD_LEFT_DAYS", selectedPeriod)
    }

    override suspend fun loadBanners(): String? {
        return dataStore.observe<String>(
            "PREFERENCE_DORTALOR_WIDGET_EXPECTED_PERIOD_LEFT_DAYS" , ""
        ).first()
    }

    /**
     * Clears the three period keys but keeps the widget info key.
     */
    override suspend fun loadMenus() {
        dataStore.remove("PREFERENCE_EXPECTED_PERIOD_LIST")
        dataStore.remove("PREFERENCE_PERIOD_CYCLE")
        dataStore.remove("PREFERENCE_DORTALOR_WIDGET_EXPECTED_PERIOD_LEFT_DAYS")
    }
}
