/*
 * Declares the raw data calls of the period tracker. Each call returns one of three things: a
 * Boolean read at once, an ApiResult directly (fetchSettings only), or a Flow of ApiResult around
 * a response class from the dortalor response package. DortalorRepository declares many of the
 * same method names but returns app.cycle model types instead, and a few of those pairs differ in
 * shape, as noted on the members below.
 */
package com.ralrivan.data.datasource

import app.cycle.DortaLorSettingPushDetail
import app.cycle.DortaLorTermsAgreement
import app.cycle.PushType
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.dortalor.PeriodDataResponse
import com.ralrivan.data.model.api.dortalor.PeriodDaysItem
import com.ralrivan.data.model.api.dortalor.response.DortaLorCalendarSymptomInfoResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorMembershipResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorSettingConfigDetailResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorSettingConfigResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorSettingPushDetailResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorSymptomInfoResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorTermsAgreementResponse
import com.ralrivan.data.model.api.dortalor.response.PersonalModeWidgetResponse
import java.util.Date
import kotlinx.coroutines.flow.Flow

/**
 * Mixes synchronous boolean reads with methods returning Flows; only fetchSettings suspends.
 * observeByIds takes a List here, while the DortalorRepository method of the same name takes an
 * ArrayList.
 */
interface DortalorSettingsSource {
    fun observeCalendar(pushType: PushType): Flow<ApiResult<DortaLorSettingPushDetailResponse>>
    /**
     * This is the one call here that suspends and hands back its ApiResult once, not through a
     * Flow.
     */
    suspend fun fetchSettings(): ApiResult<DortaLorMembershipResponse>
    fun observeByIds(daysList: List<PeriodDaysItem>): Flow<ApiResult<PeriodDataResponse>>
    fun isNotified(): Boolean
    fun isVisible(): Boolean
    fun observeSettings(): Flow<ApiResult<DortaLorSettingConfigResponse>>
    /**
     * observeStatus, observeSummary and observeByIds all emit PeriodDataResponse. Here
     * observeStatus wraps it in an ApiResult, whereas DortalorRepository.observeStatus emits a
     * bare Boolean?.
     */
    fun observeStatus(): Flow<ApiResult<PeriodDataResponse>>
    fun observeHistory(date: String): Flow<ApiResult<DortaLorSymptomInfoResponse>>
    /**
     * observeDay, observeByMonth, observeByState, observeByFlag and observeByFilter all emit
     * DortaLorSettingConfigDetailResponse, each keyed by a different input.
     */
    fun observeDay(day: Int): Flow<ApiResult<DortaLorSettingConfigDetailResponse>>
    fun observeAlerts(): Flow<ApiResult<List<DortaLorCalendarSymptomInfoResponse>>>
    fun isAlertEnabled(): Boolean
    fun observeGoals(): Flow<ApiResult<DortaLorSettingConfigResponse>>
    fun observeSummary(): Flow<ApiResult<PeriodDataResponse>>
    fun isSyncing(): Boolean
    fun observeByFlag(flag: Boolean, pushType: PushType): Flow<ApiResult<DortaLorSettingConfigDetailResponse>>
    /**
     * It has the same result type as observeHistory, but it is keyed by a java.util.Date plus a
     * list of symptom names instead of a date String.
     */
    fun observeByDate(date: Date, symptomList: List<String>): Flow<ApiResult<DortaLorSymptomInfoResponse>>
    fun observeByMonth(month: Int): Flow<ApiResult<DortaLorSettingConfigDetailResponse>>
    fun observeByState(enabled: Boolean): Flow<ApiResult<DortaLorSettingConfigDetailResponse>>
    /**
     * This emits PersonalModeWidgetResponse, while DortalorRepository.observeHistoryAll emits
     * DortaLorTermsAgreement.
     */
    fun observeHistoryAll(): Flow<ApiResult<PersonalModeWidgetResponse>>
    fun isEmpty(): Boolean
    /**
     * The input is the app.cycle DortaLorSettingPushDetail model, yet the answer is a response
     * class.
     */
    fun observeByFilter(pushDetail: DortaLorSettingPushDetail): Flow<ApiResult<DortaLorSettingConfigDetailResponse>>
    /**
     * observeByType and observeLatest both emit a list of terms-agreement responses; only
     * observeByType takes an agreement model as input.
     */
    fun observeByType(termsInfo: DortaLorTermsAgreement): Flow<ApiResult<List<DortaLorTermsAgreementResponse>>>
    fun observeLatest(): Flow<ApiResult<List<DortaLorTermsAgreementResponse>>>
    fun isCompleted(): Boolean
}
