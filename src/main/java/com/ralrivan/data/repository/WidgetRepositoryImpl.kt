/*
 * Fetches widget data from a remote source, pads its daily cycle list to 91 entries, stores it
 * locally, and publishes today's widget state through a StateFlow. fetchProfile drives the path:
 * it takes the first remote result, pads it, saves it, calls saveProfile, and then triggers
 * WidgetSyncer.sync. saveProfile reads the stored JSON back, parses it with Gson, and maps it to a
 * UiState. It also writes that state into widgetState, which observeProfile exposes read-only.
 */
package com.ralrivan.data.repository

import javax.inject.Inject
import app.cycle.TodayWidgetData
import app.common.AppUtils
import app.widget.personal.WidgetSyncer
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.datasource.PersonalModeSource
import com.ralrivan.data.datasource.DortalorSettingsSource
import com.ralrivan.data.model.api.dortalor.response.PersonalModeWidgetResponse
import com.ralrivan.data.model.api.dortalor.response.toPersonalModeWidgetData
import com.ralrivan.data.model.api.dortalor.response.toWidgetDataOfDate
import statusbar.UiState
import com.google.gson.Gson
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull

class WidgetRepositoryImpl @Inject constructor(
    private val remoteDataSource: DortalorSettingsSource,
    private val localDataSource: PersonalModeSource,
) : ProfileRepository {
    /**
     * Starts as Empty, is replaced by each saveProfile result, and is reset to Empty by
     * refreshProfile.
     */
    private val widgetState: MutableStateFlow<UiState<*>> = MutableStateFlow(UiState.Empty)

    /**
     * LocalDate handles month and year rollover; parse throws if date is not in yyyyMMdd form.
     */
    private fun addDaysToDate(date: String, plusDay: Int): String {
        val formatter = DateTimeFormatter.ofPattern("yyyyMMdd")
        return LocalDate.parse(date, formatter)
            .plusDays(plusDay.toLong())
            .format(formatter)
    }

    /**
     * dailyCycleStateList가 91개 미만이면 마지막 항목의 날짜를 하루씩 늘린 항목으로 91개까지 채웁니다.
     */
    private fun padDailyCycleList(
        response: PersonalModeWidgetResponse,
    ): PersonalModeWidgetResponse {
        val list = response.dailyCycleStateList ?: return response
        if (list.size >= 91) return response

        // For example, 88 entries give needed = 3, adding copies of the last entry dated one, two
        // and three days later.
        val needed = 91 - list.size
        // An empty list cannot be padded because there is no entry to copy.
        val lastEntry = list.lastOrNull() ?: return response

        val paddingItems = (1..needed).map { offset ->
            lastEntry.copy(date = addDaysToDate(lastEntry.date, offset))
        }

        // Copying into a new mutable list leaves the incoming response's list unchanged.
        return response.copy(dailyCycleStateList = list.toMutableList().apply {
            addAll(paddingItems)
        })
    }


    override suspend fun fetchProfile() {

        // Only the first emission is used; if the flow ends without one, nothing is saved or
        // synced.
        val resultFetchProfileRemote = remoteDataSource.observeHistoryAll().firstOrNull() ?: return
        val data: PersonalModeWidgetResponse? = when (resultFetchProfileRemote) {
            is ApiResult.SuccessResult -> padDailyCycleList(resultFetchProfileRemote.data)
            is ApiResult.ErrorResult -> null
        }

        // On an error result, null is passed to saveWidget.
        localDataSource.saveWidget(data)
        // Re-reads what was just saved so that widgetState reflects the new data.
        saveProfile()
        WidgetSyncer.sync()
    }

    override fun observeProfile(): StateFlow<UiState<*>> {
        return widgetState.asStateFlow()
    }

    override suspend fun refreshProfile() {
        localDataSource.fetchWidget()
        widgetState.emit(UiState.Empty)
        WidgetSyncer.sync()
    }

    override suspend fun saveProfile(): UiState<*> {
        val json = localDataSource.fetchWidgetByType("{}")

        val result: UiState<*> = when {
            json == "{}" -> UiState.Empty

            else -> {
                // Any parse failure becomes null and falls through to Error.
                val response = runCatching { Gson().fromJson(json, PersonalModeWidgetResponse::class.java) }.getOrNull()

                when {
                    response is PersonalModeWidgetResponse -> {
                        val personalMode = response.toPersonalModeWidgetData()
                        val todayWidgetData = personalMode.toWidgetDataOfDate(AppUtils.formatDate(LocalDate.now()))
                        when {
                            todayWidgetData != null -> {
                                UiState.Success(todayWidgetData)
                            }

                            // With no entry for today, a non-member gets an empty TodayWidgetData
                            // instead of an error.
                            !response.isDortaLorMember -> {
                                UiState.Success(
                                    TodayWidgetData(),
                                )
                            }

                            else -> UiState.Error(Throwable())
                        }
                    }

                    else -> UiState.Error(Throwable())
                }
            }
        }

        widgetState.value = result
        return result
    }
}
