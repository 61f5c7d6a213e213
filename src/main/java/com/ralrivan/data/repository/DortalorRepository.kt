/*
 * Declares the period-tracker repository, which hands callers app.cycle models such as PeriodData,
 * SymptomInfo and DortaLorSettingConfigDetail rather than the source's response classes. Yes/no
 * state is read synchronously. Remote results come as Flows of ApiResult, apart from
 * fetchDortalor, refreshDortalor and observeStatus, which emit plain values.
 */
package com.ralrivan.data.repository

import app.cycle.CalendarSymptomDay
import app.cycle.DortaLorSettingConfig
import app.cycle.DortaLorSettingConfigDetail
import app.cycle.DortaLorSettingPushDetail
import app.cycle.DortaLorTermsAgreement
import app.cycle.PeriodData
import app.cycle.PeriodDays
import app.cycle.PushType
import app.cycle.SymptomInfo
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.dortalor.response.DortaLorTermsAgreementResponse
import java.util.Date
import kotlinx.coroutines.flow.Flow

/**
 * Mostly matches DortalorSettingsSource, but observeByIds takes an ArrayList and fetchDortalor takes
 * forceRefresh. refreshDortalor, observeDortalor and observeByEnabled appear only here, while
 * fetchSettings, observeLatest and observeByType appear only there.
 */
interface DortalorRepository {
    /**
     * Same shape as PeriodDataSource.fetchPeriodData: a suspend call taking forceRefresh and
     * returning a Flow<Boolean>.
     */
    suspend fun fetchDortalor(forceRefresh: Boolean): Flow<Boolean>
    fun isCompleted(): Boolean
    fun observeDay(day: Int): Flow<ApiResult<DortaLorSettingConfigDetail>>
    fun isVisible(): Boolean
    fun observeAlerts(): Flow<ApiResult<List<CalendarSymptomDay>>>
    /**
     * This emits DortaLorTermsAgreement, whereas DortalorSettingsSource.observeHistoryAll emits
     * PersonalModeWidgetResponse.
     */
    fun observeHistoryAll(): Flow<ApiResult<DortaLorTermsAgreement>>
    fun observeSummary(): Flow<ApiResult<PeriodData>>
    fun isAlertEnabled(): Boolean
    fun observeCalendar(pushType: PushType): Flow<ApiResult<DortaLorSettingPushDetail>>
    fun observeGoals(): Flow<ApiResult<DortaLorSettingConfig>>
    fun isNotified(): Boolean
    /**
     * It emits a bare Boolean? with no ApiResult around it, unlike
     * DortalorSettingsSource.observeStatus.
     */
    fun observeStatus(): Flow<Boolean?>
    fun observeByFilter(pushDetail: DortaLorSettingPushDetail): Flow<ApiResult<DortaLorSettingConfigDetail>>
    /**
     * It suspends and then returns a Flow of PeriodData with no ApiResult wrapper, so the type
     * carries no failure case.
     */
    suspend fun refreshDortalor(): Flow<PeriodData>
    fun observeByIds(list: ArrayList<PeriodDays>): Flow<ApiResult<PeriodData>>
    fun observeHistory(date: String): Flow<ApiResult<SymptomInfo>>
    fun observeByState(state: Boolean): Flow<ApiResult<DortaLorSettingConfigDetail>>
    fun observeByMonth(month: Int): Flow<ApiResult<DortaLorSettingConfigDetail>>
    /**
     * observeDortalor and observeGoals emit the same ApiResult<DortaLorSettingConfig> type.
     */
    fun observeDortalor(): Flow<ApiResult<DortaLorSettingConfig>>
    fun isEmpty(): Boolean
    fun isSyncing(): Boolean
    fun observeByDate(date: Date, symptomList: List<String>): Flow<ApiResult<SymptomInfo>>
    fun observeByFlag(flag: Boolean, pushType: PushType): Flow<ApiResult<DortaLorSettingConfigDetail>>
    /**
     * This is the only method here that still emits a response class
     * (DortaLorTermsAgreementResponse) instead of an app.cycle model.
     */
    fun observeByEnabled(isAgree: Boolean): Flow<ApiResult<List<DortaLorTermsAgreementResponse>>>
}
