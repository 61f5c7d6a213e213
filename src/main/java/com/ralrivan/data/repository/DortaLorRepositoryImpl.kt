/*
 * Implements DortalorRepository by handing each call to either a remote settings source or a local
 * period-data source, then converting response models into app.cycle domain models. Remote reads
 * arrive as flows of ApiResult. Each response type has a private extension mapper that converts
 * the data of a success and re-wraps an error with its throwable. observeSummary and observeByIds
 * also pass each successful PeriodDataResponse to localDataSource.savePeriodData before converting
 * it, so collecting those flows writes locally as a side effect. The Boolean is* checks call
 * straight through to the remote source, with no flow and no mapping.
 */
package com.ralrivan.data.repository

import javax.inject.Inject
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.datasource.PeriodDataSource
import com.ralrivan.data.datasource.DortalorSettingsSource
import com.ralrivan.data.model.api.dortalor.PeriodDataResponse
import com.ralrivan.data.model.api.dortalor.fromPeriodDays
import com.ralrivan.data.model.api.dortalor.response.DortaLorCalendarSymptomInfoResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorSettingConfigDetailResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorSettingConfigResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorSettingPushDetailResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorSymptomInfoResponse
import com.ralrivan.data.model.api.dortalor.response.DortaLorTermsAgreementResponse
import com.ralrivan.data.model.api.dortalor.response.toCalendarSymptomInfoList
import com.ralrivan.data.model.api.dortalor.response.toSymptomInfo
import com.ralrivan.data.model.api.dortalor.response.toDortaLorCustomServiceAgreement
import app.cycle.CalendarSymptomDay
import app.coroutine.IoDispatcher
import app.cycle.PeriodData
import app.cycle.PeriodDays
import app.cycle.PushType
import app.cycle.SymptomInfo
import app.cycle.TermsType
import app.cycle.DortaLorSettingConfigDetail
import app.cycle.DortaLorTermsAgreement
import app.cycle.DortaLorSettingConfig
import app.cycle.DortaLorSettingPushDetail
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import app.result.onSuccess
import java.util.Date

/**
 * Both sources and the dispatcher are injected. ioDispatcher is used only by refreshDortalor.
 * Every other method returns the source's flow or value without switching context.
 */
class DortaLorRepositoryImpl @Inject constructor(
    private val remoteDataSource: DortalorSettingsSource,
    private val localDataSource: PeriodDataSource,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : DortalorRepository {

    /**
     * Passes straight through to the local source: refresh is forwarded unchanged, and the Boolean
     * flow comes back exactly as that source produces it.
     */
    override suspend fun fetchDortalor(refresh: Boolean): Flow<Boolean> =
        localDataSource.fetchPeriodData(refresh)

    /**
     * Each settings response is converted with toSettingConfig through settingConfig. observeGoals
     * uses the same mapper, so both methods yield DortaLorSettingConfig.
     */
    override fun observeDortalor(): Flow<ApiResult<DortaLorSettingConfig>> =
        remoteDataSource.observeSettings()
            .settingConfig()

    /**
     * pushType is forwarded as given, and each push-detail response is converted by pushDetail.
     */
    override fun observeCalendar(
        pushType: PushType,
    ): Flow<ApiResult<DortaLorSettingPushDetail>> =
        remoteDataSource.observeCalendar(pushType)
            .pushDetail()

    /**
     * The date string is passed on without parsing or checking here; the symptomInfo mapper
     * converts each response to a single SymptomInfo.
     */
    override fun observeHistory(date: String): Flow<ApiResult<SymptomInfo>> =
        remoteDataSource.observeHistory(date)
            .symptomInfo()

    override fun isNotified(): Boolean =
        remoteDataSource.isNotified()

    override fun observeDay(day: Int): Flow<ApiResult<DortaLorSettingConfigDetail>> =
        remoteDataSource.observeDay(day)
            .userSetConfig()

    /**
     * Whether the calendar tooltip is to be shown (true until fetchDortalor stores false).
     */
    override fun observeStatus(): Flow<Boolean?> =
        localDataSource.observePeriodData()

    /**
     * toCalendarSymptomInfoList is applied to the whole response list in one call, so the order
     * and size of the result are decided by that function.
     */
    override fun observeAlerts(): Flow<ApiResult<List<CalendarSymptomDay>>> =
        remoteDataSource.observeAlerts()
            .calendarSymptomInfo()

    override fun isAlertEnabled(): Boolean =
        remoteDataSource.isAlertEnabled()

    override fun observeGoals(): Flow<ApiResult<DortaLorSettingConfig>> =
        remoteDataSource.observeGoals()
            .settingConfig()

    /**
     * onSuccess sits upstream of periodDataResult, so the local save receives the raw
     * PeriodDataResponse rather than the converted PeriodData. collect() is what runs the flow
     * returned by savePeriodData, and it suspends until that flow completes. Errors skip this step
     * and are only re-wrapped downstream.
     */
    override fun observeSummary(): Flow<ApiResult<PeriodData>> =
        remoteDataSource.observeSummary()
            .onSuccess { response ->
                localDataSource.savePeriodData(response).collect()
            }
            .periodDataResult()

    /**
     * Both flag and pushType go to the remote source unchanged. The result is converted by
     * userSetConfigCache.
     */
    override fun observeByFlag(
        flag: Boolean,
        pushType: PushType,
    ): Flow<ApiResult<DortaLorSettingConfigDetail>> =
        remoteDataSource.observeByFlag(flag, pushType)
            .userSetConfigCache()

    override fun isSyncing(): Boolean =
        remoteDataSource.isSyncing()

    /**
     * date and symptomList are forwarded together. Although the input is a list, symptomInfoList
     * converts each response into one SymptomInfo.
     */
    override fun observeByDate(
        date: Date,
        symptomList: List<String>,
    ): Flow<ApiResult<SymptomInfo>> =
        remoteDataSource.observeByDate(date, symptomList)
            .symptomInfoList()

    /**
     * month is forwarded unchanged, with no range check here; conversion uses userSetConfigRetry.
     */
    override fun observeByMonth(month: Int): Flow<ApiResult<DortaLorSettingConfigDetail>> =
        remoteDataSource.observeByMonth(month)
            .userSetConfigRetry()

    override fun observeByState(state: Boolean): Flow<ApiResult<DortaLorSettingConfigDetail>> =
        remoteDataSource.observeByState(state)
            .userSetConfigFlag()

    override fun isCompleted(): Boolean =
        remoteDataSource.isCompleted()

    /**
     * The domain DortaLorSettingPushDetail is handed to the remote source as is, without first
     * converting it to a response type.
     */
    override fun observeByFilter(
        pushDetail: DortaLorSettingPushDetail,
    ): Flow<ApiResult<DortaLorSettingConfigDetail>> =
        remoteDataSource.observeByFilter(pushDetail)
            .userSetConfigSync()

    override fun isEmpty(): Boolean =
        remoteDataSource.isEmpty()

    override fun observeHistoryAll(): Flow<ApiResult<DortaLorTermsAgreement>> =
        remoteDataSource.observeLatest()
            .customServiceAgreement()

    override fun isVisible(): Boolean =
        remoteDataSource.isVisible()

    /**
     * withContext covers only the call to observeRecords and the building of the mapped flow,
     * which returns at once. toPeriodData runs later, when the returned flow is collected, in the
     * collector's context unless the source flow changes it.
     */
    override suspend fun refreshDortalor(): Flow<PeriodData> =
        withContext(ioDispatcher) {
            localDataSource.observeRecords()
                .periodData()
        }

    /**
     * Each PeriodDays is turned into its request form with fromPeriodDays. For example, three
     * entries send three converted items, and an empty list is sent as an empty list. Successful
     * responses are then saved locally, as in observeSummary.
     */
    override fun observeByIds(
        list: ArrayList<PeriodDays>,
    ): Flow<ApiResult<PeriodData>> =
        remoteDataSource
            .observeByIds(list.map { it.fromPeriodDays() })
            .onSuccess { response ->
                localDataSource.savePeriodData(response).collect()
            }
            .periodDataList()

    /**
     * Builds the request agreement from the CUSTOM_SERVICE terms code plus the caller's flag. With
     * isAgree = true, the remote source receives that code paired with true. Unlike the other
     * methods, the response list is returned without conversion to domain models.
     */
    override fun observeByEnabled(
        isAgree: Boolean,
    ): Flow<ApiResult<List<DortaLorTermsAgreementResponse>>> =
        remoteDataSource
            .observeByType(
                DortaLorTermsAgreement(
                    termsCode = TermsType.CUSTOM_SERVICE.code,
                    isAgree = isAgree,
                ),
            )

    /**
     * A success is converted and an error is re-wrapped with the same error. The when has no else
     * branch, so ApiResult must have only these two cases. An exception thrown during conversion
     * ends the flow instead of becoming an ApiResult.ErrorResult.
     */
    private fun Flow<ApiResult<DortaLorSettingConfigDetailResponse>>.userSetConfig(): Flow<ApiResult<DortaLorSettingConfigDetail>> =
        map { result ->
            when (result) {
                is ApiResult.SuccessResult -> ApiResult.SuccessResult(result.data.toUserSetConfig())
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(result.throwable)
            }
        }

    /**
     * Converts exactly as userSetConfig does; used by observeByMonth.
     */
    private fun Flow<ApiResult<DortaLorSettingConfigDetailResponse>>.userSetConfigRetry(): Flow<ApiResult<DortaLorSettingConfigDetail>> =
        map { result ->
            when (result) {
                is ApiResult.SuccessResult -> ApiResult.SuccessResult(result.data.toUserSetConfig())
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(result.throwable)
            }
        }

    /**
     * Converts exactly as userSetConfig does; used by observeByFilter.
     */
    private fun Flow<ApiResult<DortaLorSettingConfigDetailResponse>>.userSetConfigSync(): Flow<ApiResult<DortaLorSettingConfigDetail>> =
        map { result ->
            when (result) {
                is ApiResult.SuccessResult -> ApiResult.SuccessResult(result.data.toUserSetConfig())
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(result.throwable)
            }
        }

    /**
     * Converts exactly as userSetConfig does; used by observeByFlag.
     */
    private fun Flow<ApiResult<DortaLorSettingConfigDetailResponse>>.userSetConfigCache(): Flow<ApiResult<DortaLorSettingConfigDetail>> =
        map { result ->
            when (result) {
                is ApiResult.SuccessResult -> ApiResult.SuccessResult(result.data.toUserSetConfig())
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(result.throwable)
            }
        }

    /**
     * Converts exactly as userSetConfig does; used by observeByState.
     */
    private fun Flow<ApiResult<DortaLorSettingConfigDetailResponse>>.userSetConfigFlag(): Flow<ApiResult<DortaLorSettingConfigDetail>> =
        map { result ->
            when (result) {
                is ApiResult.SuccessResult -> ApiResult.SuccessResult(result.data.toUserSetConfig())
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(result.throwable)
            }
        }

    /**
     * Has no ApiResult layer, so an exception from toPeriodData reaches whoever collects
     * refreshDortalor's flow and ends it.
     */
    private fun Flow<PeriodDataResponse>.periodData(): Flow<PeriodData> =
        map { response -> response.toPeriodData() }

    /**
     * Used by observeByIds. It runs after the local save, so a conversion failure here does not
     * undo that save.
     */
    private fun Flow<ApiResult<PeriodDataResponse>>.periodDataList(): Flow<ApiResult<PeriodData>> =
        map { result ->
            when (result) {
                is ApiResult.SuccessResult -> ApiResult.SuccessResult(result.data.toPeriodData())
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(result.throwable)
            }
        }

    /**
     * Used by observeSummary, with the same success and error handling as periodDataList.
     */
    private fun Flow<ApiResult<PeriodDataResponse>>.periodDataResult(): Flow<ApiResult<PeriodData>> =
        map { result ->
            when (result) {
                is ApiResult.SuccessResult -> ApiResult.SuccessResult(result.data.toPeriodData())
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(result.throwable)
            }
        }

    private fun Flow<ApiResult<List<DortaLorTermsAgreementResponse>>>.customServiceAgreement(): Flow<ApiResult<DortaLorTermsAgreement>> =
        map { result ->
            when (result) {
                is ApiResult.SuccessResult -> ApiResult.SuccessResult(result.data.toDortaLorCustomServiceAgreement())
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(result.throwable)
            }
        }

    /**
     * Used by observeHistory. Each success becomes one SymptomInfo, and each error keeps its
     * original throwable.
     */
    private fun Flow<ApiResult<DortaLorSymptomInfoResponse>>.symptomInfo(): Flow<ApiResult<SymptomInfo>> =
        map { result ->
            when (result) {
                is ApiResult.SuccessResult -> ApiResult.SuccessResult(result.data.toSymptomInfo())
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(result.throwable)
            }
        }

    /**
     * Converts exactly as symptomInfo does; used by observeByDate.
     */
    private fun Flow<ApiResult<DortaLorSymptomInfoResponse>>.symptomInfoList(): Flow<ApiResult<SymptomInfo>> =
        map { result ->
            when (result) {
                is ApiResult.SuccessResult -> ApiResult.SuccessResult(result.data.toSymptomInfo())
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(result.throwable)
            }
        }

    /**
     * Shared by observeDortalor and observeGoals, so any change here affects both.
     */
    private fun Flow<ApiResult<DortaLorSettingConfigResponse>>.settingConfig(): Flow<ApiResult<DortaLorSettingConfig>> =
        map { result ->
            when (result) {
                is ApiResult.SuccessResult -> ApiResult.SuccessResult(result.data.toSettingConfig())
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(result.throwable)
            }
        }

    /**
     * Used by observeCalendar. Each success is converted with toPushDetail, and each error keeps
     * its throwable.
     */
    private fun Flow<ApiResult<DortaLorSettingPushDetailResponse>>.pushDetail(): Flow<ApiResult<DortaLorSettingPushDetail>> =
        map { result ->
            when (result) {
                is ApiResult.SuccessResult -> ApiResult.SuccessResult(result.data.toPushDetail())
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(result.throwable)
            }
        }

    /**
     * Used by observeAlerts. The list is converted as a whole rather than element by element in
     * this mapper.
     */
    private fun Flow<ApiResult<List<DortaLorCalendarSymptomInfoResponse>>>.calendarSymptomInfo(): Flow<ApiResult<List<CalendarSymptomDay>>> =
        map { result ->
            when (result) {
                is ApiResult.SuccessResult -> ApiResult.SuccessResult(result.data.toCalendarSymptomInfoList())
                is ApiResult.ErrorResult -> ApiResult.ErrorResult(result.throwable)
            }
        }
}
