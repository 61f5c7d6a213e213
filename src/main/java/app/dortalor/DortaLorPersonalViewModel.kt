package app.dortalor

import analytics.store.ReportingApi
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.dortalor.BaseTrackingEvent
import app.cycle.DortaLorSettingConfig
import app.cycle.DortaLorSettingConfigDetail
import app.cycle.DortaLorSettingPushDetail
import app.cycle.PushType
import app.misc.LoginSyncUseCase
import app.util2.launchSafely
import app.webview3.ProfileType
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.repository.DortalorRepository
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import statusbar.UiState

/**
 * The period tracker's settings, shared by the settings activity and its pages (settings home,
 * cycle / period-days picker, push detail, custom-service agreement, withdraw): the user's cycle,
 * period days, smart prediction, the six push notifications with their chosen days and text, and
 * the custom-service agreement, loaded from and saved to the DortaLor settings API.
 */
class DortaLorPersonalViewModel @Inject constructor(
    private val dortaLorRepository: DortalorRepository,
    private val loggingRepository: ReportingApi,
    private val fetchDortaLorPersonalWidgetDataUseCase: LoginSyncUseCase,
) : ViewModel() {

    /** How many periods the user has entered (0: none yet; smart prediction needs 3). */
    var pageIndex = 0
        private set

    /** The push notification the open page or the last switch is about. */
    @get:JvmName("currentPushType")
    var pushType: PushType? = null
        private set

    fun getPushType(): PushType? = pushType

    // switches and titles of the settings home (SettingsBinding): cycleToggle / cycleTitleFlow are
    // the delay-period push, delayPeriodToggle the smart prediction
    val expectedPeriodToggle = ObservableBoolean(false)
    val delayPeriodToggle = ObservableBoolean(false)
    val cycleToggle = ObservableBoolean(false)
    val fertilityToggle = ObservableBoolean(false)
    val ovulationToggle = ObservableBoolean(false)
    val pmsToggle = ObservableBoolean(false)
    val todayQuoteToggle = ObservableBoolean(false)

    private val expectedPeriodTitle = ObservableField("")
    private val delayPeriodTitle = ObservableField("")
    private val fertilityTitle = ObservableField("")
    private val ovulationTitle = ObservableField("")
    private val pmsTitle = ObservableField("")

    fun getExpectedPeriodTitleFlow(): ObservableField<String> = expectedPeriodTitle
    fun getCycleTitleFlow(): ObservableField<String> = delayPeriodTitle
    fun getFertilityTitleFlow(): ObservableField<String> = fertilityTitle
    fun getOvulationTitleFlow(): ObservableField<String> = ovulationTitle
    fun getPmsTitleFlow(): ObservableField<String> = pmsTitle

    // a request is running
    private val loading = MutableStateFlow(false)
    private val pendingRequests = AtomicInteger(0)

    @get:JvmName("toggleStateFlow")
    val toggleState: StateFlow<Boolean> = loading

    fun getToggleState(): StateFlow<Boolean> = loading

    private val mutableLoadState = MutableStateFlow<UiState<DortaLorSettingConfig>>(UiState.Empty)
    val loadStateFlow: StateFlow<UiState<DortaLorSettingConfig>> = mutableLoadState

    private val mutablePersonalInfo = MutableStateFlow<UiState<ProfileType?>>(UiState.Empty)
    val personalInfoFlow: StateFlow<UiState<ProfileType?>> = mutablePersonalInfo

    /** Smart prediction switched: the cycle and period days it gives. */
    val expectedPeriodFlow = MutableSharedFlow<UiState<Pair<Int, Int>>>()

    /** Cycle saved: the cycle the server holds. */
    val nicknameStateFlow = MutableSharedFlow<UiState<Int>>()

    /** Period days saved: the period days the server holds. */
    private val periodDaysFlow = MutableSharedFlow<UiState<Int>>()

    @get:JvmName("periodDaysStateFlow")
    val cycleTitleFlow: SharedFlow<UiState<Int>> = periodDaysFlow

    /** A push switch was saved (or failed). */
    val pushEnabledFlow = MutableSharedFlow<UiState<DortaLorSettingConfigDetail>>()

    /** A push setting changed: the personal widget shows it. */
    val pushSettingFlow = MutableSharedFlow<Boolean>()

    // push detail page: the loaded detail, the save result and the form state
    private val pushDetailFlow = MutableStateFlow<UiState<DortaLorSettingPushDetail>>(UiState.Empty)
    private val pushSaveFlow = MutableSharedFlow<UiState<DortaLorSettingConfigDetail>>()
    private val customTextSelected = MutableStateFlow(false)
    private val customText = MutableStateFlow("")
    private val formError = MutableStateFlow<String?>(null)
    private val edited = MutableStateFlow(false)

    fun getPmsFlow(): StateFlow<UiState<DortaLorSettingPushDetail>> = pushDetailFlow
    fun getOvulationFlow(): SharedFlow<UiState<DortaLorSettingConfigDetail>> = pushSaveFlow
    fun getPushEnabledState(): MutableStateFlow<Boolean> = customTextSelected
    fun getUserNameState(): MutableStateFlow<String> = customText
    fun getErrorState(): MutableStateFlow<String?> = formError
    fun getPushFlagState(): MutableStateFlow<Boolean> = edited

    // custom-service agreement: as loaded, and as saved
    val delayPeriodFlow = MutableStateFlow<UiState<Boolean>>(UiState.Empty)
    val todayQuoteFlow = MutableSharedFlow<UiState<Boolean>>()

    /** Withdraw result. */
    val delayFlow = MutableSharedFlow<UiState<List<*>?>>()

    /** Runs [request], telling its state to [state]. */
    private fun <T, R> request(
        request: Flow<ApiResult<T>>,
        state: MutableSharedFlow<UiState<R>>,
        onSuccess: suspend (T) -> R,
    ) = launchSafely(viewModelScope) {
        pendingRequests.incrementAndGet()
        loading.value = true
        state.emit(UiState.Loading)
        try {
            request.collect { result ->
                when (result) {
                    is ApiResult.SuccessResult -> state.emit(UiState.Success(onSuccess(result.data)))
                    is ApiResult.ErrorResult -> state.emit(UiState.Error(result.throwable))
                }
            }
        } catch (e: Exception) {
            state.emit(UiState.Error(e))
        } finally {
            if (pendingRequests.decrementAndGet() == 0) loading.value = false
        }
    }

    fun loadPersonalInfo() = request(dortaLorRepository.observeDortalor(), mutableLoadState) { config ->
        pageIndex = config.periodInputCount
        delayPeriodToggle.set(config.isSmartExpectOn)
        expectedPeriodTitle.set(config.expectedPeriodPushOption)
        delayPeriodTitle.set(config.delayPeriodPushOption)
        fertilityTitle.set(config.fertilityPushOption)
        ovulationTitle.set(config.ovulationPushOption)
        pmsTitle.set(config.pmsPushOption)
        mutablePersonalInfo.value = UiState.Success(ProfileType.findByName(config.personalMode))
        config
    }

    fun loadCycleInfo(cycle: Int) = request(dortaLorRepository.observeDay(cycle), nicknameStateFlow) { it.cycle }

    fun loadCycleDetail(days: Int) =
        request(dortaLorRepository.observeByMonth(days), periodDaysFlow) { it.days }

    /** Smart prediction on or off. */
    fun updateDelayAlarm(enabled: Boolean) = request(dortaLorRepository.observeByState(enabled), expectedPeriodFlow) {
        delayPeriodToggle.set(enabled)
        it.cycle to it.days
    }

    fun updatePushSetting(enabled: Boolean, pushType: PushType) {
        this.pushType = pushType
        request(dortaLorRepository.observeByFlag(enabled, pushType), pushEnabledFlow) {
            pushSettingFlow.emit(enabled)
            it
        }
    }

    fun setPushType(pushType: PushType) {
        this.pushType = pushType
    }

    /** Opens a push's detail: its days and texts are loaded into the form. */
    fun setPushTypeAndLoad(pushType: PushType) {
        this.pushType = pushType
        pushDetailFlow.value = UiState.Empty
        request(dortaLorRepository.observeCalendar(pushType), pushDetailFlow) { detail ->
            customTextSelected.value = detail.pushTextCustomSelected
            customText.value = detail.pushTextCustom
            edited.value = false
            formError.value = null
            detail
        }
    }

    fun pushDetail(detail: DortaLorSettingPushDetail) = request(dortaLorRepository.observeByFilter(detail), pushSaveFlow) {
        edited.value = false
        it
    }

    fun loadNotice() = request(dortaLorRepository.observeHistoryAll(), delayPeriodFlow) { it.isAgree }

    fun observeAlarmFlag(agree: Boolean) = request(dortaLorRepository.observeByEnabled(agree), todayQuoteFlow) { agree }

    /** Withdraws from the service: the custom-service agreement is revoked. */
    fun loadTodayQuote() = request(dortaLorRepository.observeByEnabled(false), delayFlow) { it }

    suspend fun fetchPersonalWidgetData() {
        fetchDortaLorPersonalWidgetDataUseCase.syncIfLoggedIn()
    }

    fun postEvent(event: BaseTrackingEvent) = launchSafely(viewModelScope) {
        loggingRepository.fetchWithParams(event.eventName, event.params, event.url ?: "", event.logChannel).collect()
    }
}
