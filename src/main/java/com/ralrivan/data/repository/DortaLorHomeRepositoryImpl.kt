/*
 * Supplies the home tab layout and the personal mode status as shared flows, and fetches
 * membership data on request. fetchState emits a cached or default tab layout first, then runs the
 * layout and status requests concurrently and emits the resolved layout followed by the mapped
 * status. Layouts are stored as Gson JSON under one preference key, and a successful non-empty
 * remote list overwrites it. Collectors must subscribe before fetchState runs, because these flows
 * do not replay emissions.
 */
package com.ralrivan.data.repository

import javax.inject.Inject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.datasource.ConfigSource
import com.ralrivan.data.datasource.StatusSource
import com.ralrivan.data.datasource.DortalorSettingsSource
import app.cycle.DortaLorHomeTabLayoutData
import com.ralrivan.data.model.api.dortalor.response.DortaLorHomeTabLayoutResponse
import com.ralrivan.data.model.api.dortalor.response.toDortaLorHomeTabLayoutData
import com.ralrivan.data.model.api.dortalor.response.toDortaLorMembershipData
import com.ralrivan.data.model.api.dortalor.response.toPersonalModeInfoData
import datastore.PreferenceDataStore
import datastore.observe
import datastore.put
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import app.cycle.PersonalModeInfoData
import app.cycle.DortaLorMembershipData
import app.result.unwrapResponse

class DortaLorHomeRepositoryImpl @Inject constructor(
    private val dataStore: PreferenceDataStore,
    private val personalDataSource: StatusSource,
    private val tabLayoutDataSource: ConfigSource,
    private val dortaLorRemoteDataSource: DortalorSettingsSource
) : MarkerRepository {
    /**
     * With no replay or buffer, emit suspends until every active collector takes the value, and a
     * value emitted with no collector is dropped.
     */
    private val tabLayoutFlow = MutableSharedFlow<List<DortaLorHomeTabLayoutData>>()
    private val personalModeFlow = MutableSharedFlow<ApiResult<PersonalModeInfoData>>()
    /**
     * These built-in tabs are used when no usable cached layout exists. The first emission in
     * fetchState keeps only their names, while later fallbacks keep the URLs.
     */
    private val defaultTabLayouts = listOf(
        DortaLorHomeTabLayoutResponse(
            name = "오늘",
            url = "/m/mtn/dortalor?tab=main"
        ),
        DortaLorHomeTabLayoutResponse(
            name = "W추천",
            url = "/m/mtn/dortalor?tab=contents"
        ),
        DortaLorHomeTabLayoutResponse(
            name = "W솔루션",
            url = "/m/mtn/dortalor?tab=solution"
        )
    )

    override fun observeState() = tabLayoutFlow.asSharedFlow()

    override fun observeEvents() = personalModeFlow.asSharedFlow()

    override suspend fun fetchState() {
        // coroutineScope returns only after both requests finish, and a failure in one of them
        // cancels the other and propagates to the caller.
        coroutineScope {
            // The cached layout is emitted before the remote requests start.
            val cached = getCachedTabLayout(includeDefault = true)
            tabLayoutFlow.emit(cached.map { it.toDortaLorHomeTabLayoutData() })

            // Both requests start here and run concurrently. The layout is awaited first, so a
            // slow status request does not delay the second layout emission.
            val tabLayoutDeferred = async {
                tabLayoutDataSource.fetchConfig().unwrapResponse()
            }
            val personalDeferred = async {
                personalDataSource.fetchStatus().unwrapResponse()
            }

            // A successful empty list or an error result gives the cached layout, or the three
            // default tabs with their URLs if nothing usable is cached.
            val tabLayoutResult = resolveTabLayout(tabLayoutDeferred.await())
            tabLayoutFlow.emit(tabLayoutResult.map { it.toDortaLorHomeTabLayoutData() })

            val personalResult = personalDeferred.await()
            // The payload is converted, while the throwable of an error is passed through
            // unchanged, so collectors receive failures as values.
            val mappedResult = when (personalResult) {
                is ApiResult.SuccessResult -> {
                    ApiResult.SuccessResult(personalResult.data.toPersonalModeInfoData())
                }
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(personalResult.throwable)
            }
            personalModeFlow.emit(mappedResult)
        }
    }

    override suspend fun fetchEvents(): DortaLorMembershipData {
        // Any non-success result gives an empty DortaLorMembershipData rather than an error.
        return when (val result = dortaLorRemoteDataSource.fetchSettings()) {
            is ApiResult.SuccessResult -> result.data.toDortaLorMembershipData()
            else -> DortaLorMembershipData()
        }
    }

    private suspend fun cacheTabLayout(list: List<DortaLorHomeTabLayoutResponse>){
        // Serialization or store failures are swallowed, so resolveTabLayout still returns the
        // fresh list even when it could not be cached.
        runCatching {
            val json = Gson().toJson(list)
            dataStore.put("PREFERENCE_DORTALOR_TAB_LAYOUT_API_DATA", json)
        }
    }

    private suspend fun getCachedTabLayout(includeDefault: Boolean): List<DortaLorHomeTabLayoutResponse>{
        val json = readCachedTabLayoutJson()

        if (json == null) {
            return defaultTabLayoutList(includeDefault)
        } else {
            val type = object : TypeToken<List<DortaLorHomeTabLayoutResponse>>(){}.type
            return try {
                // A null parse result fails the !! check and is caught like malformed JSON, so
                // both cases fall back to the defaults.
                Gson().fromJson<List<DortaLorHomeTabLayoutResponse>>(json, type)!!
            } catch (e: Exception) {
                defaultTabLayoutList(includeDefault)
            }
        }
    }

    private suspend fun readCachedTabLayoutJson(): String? {
        // Takes the current stored value once instead of keeping a subscription open.
        return dataStore.observe("PREFERENCE_DORTALOR_TAB_LAYOUT_API_DATA", "").first()
    }

    // With includeDefault, only the tab names of the defaults are kept.
    private fun defaultTabLayoutList(includeDefault: Boolean): List<DortaLorHomeTabLayoutResponse> {
        return if (includeDefault) {
            defaultTabLayouts.map { DortaLorHomeTabLayoutResponse(name = it.name) }
        } else {
            defaultTabLayouts
        }
    }

    private suspend fun resolveTabLayout(
        result: ApiResult<List<DortaLorHomeTabLayoutResponse>>
    ): List<DortaLorHomeTabLayoutResponse> {
        return when (result) {
            is ApiResult.SuccessResult -> {
                // An empty response is never cached, so a previously stored layout survives it.
                if (result.data.isEmpty()) {
                    getCachedTabLayout(includeDefault = false)
                } else {
                    cacheTabLayout(result.data)
                    result.data
                }
            }
            else -> getCachedTabLayout(includeDefault = false)
        }
    }
}
