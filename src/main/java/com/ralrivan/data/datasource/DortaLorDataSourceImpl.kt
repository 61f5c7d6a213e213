/*
 * Wraps several remote API services behind DortalorSettingsSource for settings, calendar, symptom,
 * push-notification and terms requests. Most methods return a cold flow that makes one service
 * call when collected and emits the unwrapped response. fetchSettings instead suspends and returns
 * an ApiResult directly. Six boolean flags are read from remote config during construction and
 * read again whenever the interceptor reports an update. The is* methods only return one of these
 * cached flags and never touch the network.
 */
package com.ralrivan.data.datasource

import app.api.service.CalendarApiService
import app.api.service.DeviceApi
import app.api.service.ReviewApi
import app.api.service.DortaLorHomeApiService
import com.ralrivan.data.model.api.dortalor.PeriodDaysItem
import javax.inject.Inject
import app.remoteconfig.listener.RemoteConfigListener
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.dortalor.request.DortaLorDelayPeriodPushRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorExpectedPeriodPushRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorFertilityPushRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorOvulationPushRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorPMSPushRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorPeriodCycleRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorPeriodDaysRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorSettingPushDetailRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorSmartExpectOnOffRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorSymptomSaveRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorTermsAgreementRequest
import com.ralrivan.data.model.api.dortalor.request.DortaLorTodayQuotePushRequest
import com.ralrivan.data.model.api.dortalor.response.DortaLorMembershipResponse
import app.cycle.PushType
import app.cycle.DortaLorSettingPushDetail
import app.cycle.DortaLorTermsAgreement
import java.util.Date
import kotlinx.coroutines.flow.flow
import remoteconfig.RemoteConfigInterceptor
import app.result.unwrapResponse

/**
 * DortaLor 설정 및 생리 관련 설정 DataSource 구현체
 */
class DortaLorDataSourceImpl @Inject constructor(
    private val calendarApiService: CalendarApiService,
    private val settingApiService: ReviewApi,
    private val dortaLorWidgetApiService: DeviceApi,
    private val dortaLorHomeApiService: DortaLorHomeApiService,
    private val remoteConfigInterceptor: RemoteConfigInterceptor,
) : DortalorSettingsSource {
    /**
     * Cached remote-config flags. Each starts false, is overwritten by loadRouterFlags during
     * construction and again on each config update, and is returned unchanged by one of the is*
     * methods.
     */
    private var useDortalorShortsRouter = false
    private var useDortalorNewsRouter = false
    private var useDortalorSolutionDetailRouter = false
    private var useDortalorSolutionInquiryRouter = false
    private var useDortalorHistoryDetailRouter = false
    private var useDortalorNativeNaviRouter = false

    /**
     * This block must stay below the six flag declarations. Kotlin runs property initializers and
     * init blocks in source order, so placing it above them would let the "= false" initializers
     * overwrite the values just read.
     */
    init {
        loadRouterFlags()
        // The listener reads all six keys again on every update, not just a changed one, so the
        // flags follow the interceptor's current values after each update.
        remoteConfigInterceptor.addListener(object : RemoteConfigListener {
            override fun onRemoteConfigUpdated() {
                loadRouterFlags()
            }
        })
    }

    // 원격 설정에서 라우터 사용 여부 플래그를 다시 읽는다
    private fun loadRouterFlags() {
        useDortalorShortsRouter = remoteConfigInterceptor.readBoolean("useDortalorShortsRouter")
        useDortalorNewsRouter = remoteConfigInterceptor.readBoolean("useDortalorNewsRouter")
        useDortalorSolutionDetailRouter = remoteConfigInterceptor.readBoolean("useDortalorSolutionDetailRouter")
        useDortalorSolutionInquiryRouter = remoteConfigInterceptor.readBoolean("useDortalorSolutionInquiryRouter")
        useDortalorHistoryDetailRouter = remoteConfigInterceptor.readBoolean("useDortalorHistoryDetailRouter")
        useDortalorNativeNaviRouter = remoteConfigInterceptor.readBoolean("useDortalorNativeNaviRouter")
    }

    /**
     * Suspends for one request and, on success, returns the inner data field of the response body,
     * dropping the outer wrapper. An error keeps only its throwable. The when has no else branch,
     * so these two cases must cover every ApiResult.
     */
    override suspend fun fetchSettings(): ApiResult<DortaLorMembershipResponse> =
        when (val result = dortaLorHomeApiService.getMembership()) {
        is ApiResult.SuccessResult -> ApiResult.SuccessResult(result.data.data)
        is ApiResult.ErrorResult -> ApiResult.ErrorResult(result.throwable)
    }

    /**
     * Each flow here is cold: every collection sends a fresh request and emits one value.
     */
    override fun observeSettings() = flow {
        emit(settingApiService.getSettings().unwrapResponse())
    }

    override fun observeCalendar(pushType: PushType) = flow {
        emit(settingApiService.getCalendar(pushType.code).unwrapResponse())
    }

    override fun observeHistory(date: String) = flow {
        emit(calendarApiService.getHistory(date).unwrapResponse())
    }

    /**
     * Returns the cached useDortalorHistoryDetailRouter flag with no request, so the value can
     * change only after a remote-config update.
     */
    override fun isNotified(): Boolean {
        return useDortalorHistoryDetailRouter
    }

    /**
     * Posts the day count as a period-cycle request. As with every flow here, nothing is sent
     * until the flow is collected, and each new collection sends it again.
     */
    override fun observeDay(day: Int) = flow {
        emit(settingApiService.postPeriodCycle(DortaLorPeriodCycleRequest(day)).unwrapResponse())
    }

    override fun observeStatus() = flow {
        emit(dortaLorWidgetApiService.getStatus().unwrapResponse())
    }

    override fun observeAlerts() = flow {
        emit(calendarApiService.getAlerts().unwrapResponse())
    }

    /**
     * Returns the cached useDortalorNewsRouter flag.
     */
    override fun isAlertEnabled(): Boolean {
        return useDortalorNewsRouter
    }

    override fun observeGoals() = flow {
        emit(settingApiService.getGoals().unwrapResponse())
    }

    override fun observeSummary() = flow {
        emit(calendarApiService.getSummary().unwrapResponse())
    }

    /**
     * Picks the endpoint from pushType and sends the same flag to it. For example, PMS with flag
     * false posts DortaLorPMSPushRequest(false) to postPmsPush. The when lists six PushType cases
     * with no else, so a new PushType case will not compile until it gets a branch here.
     */
    override fun observeByFlag(
        flag: Boolean,
        pushType: PushType
    ) = flow {
        emit(when (pushType) {
            PushType.EXPECTED_PERIOD -> settingApiService.postExpectedPeriodPush(DortaLorExpectedPeriodPushRequest(flag)).unwrapResponse()
            PushType.DELAY_PERIOD -> settingApiService.postDelayPeriodPush(DortaLorDelayPeriodPushRequest(flag)).unwrapResponse()
            PushType.FERTILITY -> settingApiService.postFertilityPush(DortaLorFertilityPushRequest(flag)).unwrapResponse()
            PushType.OVULATION -> settingApiService.postOvulationPush(DortaLorOvulationPushRequest(flag)).unwrapResponse()
            PushType.PMS -> settingApiService.postPmsPush(DortaLorPMSPushRequest(flag)).unwrapResponse()
            PushType.TODAY_QUOTE -> settingApiService.postTodayQuotePush(DortaLorTodayQuotePushRequest(flag)).unwrapResponse()
        })
    }

    /**
     * Returns the cached useDortalorShortsRouter flag.
     */
    override fun isSyncing(): Boolean {
        return useDortalorShortsRouter
    }

    /**
     * Sends the date and the symptom names together in one save request to the calendar service.
     */
    override fun observeByDate(
        date: Date,
        symptomList: List<String>
    ) = flow {
        emit(calendarApiService.saveSymptoms(DortaLorSymptomSaveRequest(date, symptomList)).unwrapResponse())
    }

    override fun observeByMonth(month: Int) = flow {
        emit(settingApiService.postPeriodDays(DortaLorPeriodDaysRequest(month)).unwrapResponse())
    }

    override fun observeByState(enabled: Boolean) = flow {
        emit(settingApiService.postSmartExpectOnOff(DortaLorSmartExpectOnOffRequest(enabled)).unwrapResponse())
    }

    /**
     * Returns the cached useDortalorNativeNaviRouter flag.
     */
    override fun isCompleted(): Boolean {
        return useDortalorNativeNaviRouter
    }

    override fun observeByFilter(pushDetail: DortaLorSettingPushDetail) = flow {
        // Arguments are positional, so their order must match the DortaLorSettingPushDetailRequest
        // parameters.
        emit(settingApiService.postSettingPushDetail(
            DortaLorSettingPushDetailRequest(
                pushDetail.signalCode,
                pushDetail.pushDateTextList,
                pushDetail.pushDateCheckBoxList,
                pushDetail.pushTextDefaultList,
                pushDetail.pushTextCustomSelected,
                pushDetail.pushTextCustom,
            )
        ).unwrapResponse())
    }

    /**
     * Returns the cached useDortalorSolutionInquiryRouter flag.
     */
    override fun isEmpty(): Boolean {
        return useDortalorSolutionInquiryRouter
    }

    override fun observeHistoryAll() = flow {
        emit(dortaLorWidgetApiService.getHistoryAll().unwrapResponse())
    }

    /**
     * Only termsCode and isAgree are taken from termsInfo for the request.
     */
    override fun observeByType(termsInfo: DortaLorTermsAgreement) = flow {
        emit(settingApiService.postTermsAgreement(DortaLorTermsAgreementRequest(termsInfo.termsCode, termsInfo.isAgree)).unwrapResponse())
    }

    /**
     * Returns the cached useDortalorSolutionDetailRouter flag.
     */
    override fun isVisible(): Boolean {
        return useDortalorSolutionDetailRouter
    }

    /**
     * The period-day items are passed to the calendar service without conversion.
     */
    override fun observeByIds(daysList: List<PeriodDaysItem>) = flow {
        emit(calendarApiService.getByIds(daysList).unwrapResponse())
    }

    override fun observeLatest() = flow {
        emit(settingApiService.getLatest().unwrapResponse())
    }
}
