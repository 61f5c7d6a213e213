/*
 * Drives the app's start screen: loadAppData checks the network and either reports a network error
 * or asks the launcher for device details through deviceInfoRequest, and sendDeviceInfo turns the
 * answer into the intro request. processCustomerInfo checks the response and splits it into
 * preference writes and emissions on the shared UpdateStateStore. The launcher reads those
 * emissions as noticeUrl, emergencyNotice, versionCheck, uiError and splashFinished. The
 * intro-finished signal and header changes go out on a separate eventChannel, and retry simply
 * reruns loadAppData. Other methods start repository refreshes and analytics sends in
 * viewModelScope without passing any result back.
 */
package app.routes

import android.content.Context
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.dortalor.PersonalModeRecordClick
import app.analytics.dortalor.PersonalModeWidgetClick
import app.analytics.dortalor.WidgetStateEvent
import app.common.AppUtils
import app.cycle.TodayWidgetData
import app.emergency.notice.EmergencyNotice
import app.routes.FeatureFlags
import app.prefs.PreferenceKey
import app.update.ProcessUpDate as ProcessUpdateInfo
import app.update.asSplashFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import device.AppUtils as DeviceUtils
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import app.update.UpdateState
import app.update.UpdateStateFlow
import app.update.UpdateStateStore
import app.url.ServerUrls
import app.util2.launchSafely
import app.webview3.CyclePhase
import app.webview3.ProfileType
import analytics.store.ReportingApi
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralrivan.APPlication
import com.ralrivan.R
import com.ralrivan.common.model.api.ClassicApiResponse
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.model.api.legacy.GetIntro
import com.ralrivan.data.repository.AuthRepository
import com.ralrivan.data.repository.CalendarRepository
import com.ralrivan.data.repository.HomeRepository
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.NoticeRepository
import com.ralrivan.data.repository.ProfileRepository
import com.ralrivan.data.repository.SyncRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlinx.coroutines.Job
import app.di2.ErrorUrlException as ErrorUrl
import statusbar.UiState
import app.legacy.LegacyApiService
import com.ralrivan.data.model.api.legacy.GetIntro as IntroBody
import analytics.store.sendPageRequest
import statusbar.UiError

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val legacyApiService: LegacyApiService,
    private val appConfigRepository: LocationRepository,
    private val appInfoRepository: NoticeRepository,
    private val userRepository: SyncRepository,
    private val dortaLorPeriodRepository: HomeRepository,
    private val loggingRepository: ReportingApi,
    private val uiSpecRepository: CalendarRepository,
    private val nativeStorageRepository: AuthRepository,
    private val dortaLorPersonalWidgetRepository: ProfileRepository,
):ViewModel() {

    /**
     * Taken from the application singleton rather than injected; every saved start-up value in
     * this class is read and written through it.
     */
    private val preferenceStore = APPlication.getInstance().preference
    /**
     * Holds the intro results; getStateFlow and stateFlow expose it as UpdateStateFlow, and the
     * derived flows near the end of the class read it.
     */
    private val stateStore = UpdateStateStore()
    /**
     * With no replay and no buffer, emit suspends until each current collector has taken the
     * value, and a value emitted while nobody collects is dropped.
     */
    private val eventChannel = MutableSharedFlow<UpdateState>()
    private val eventFlow = eventChannel.asSharedFlow()

    /**
     * Turns the intro response into saved preferences and state emissions, stopping at the first
     * failed check so that nothing is saved for a bad response. The work runs in a launched
     * coroutine, so this returns before any emission happens.
     */
    private fun processCustomerInfo(response: ClassicApiResponse<IntroBody>?) {
        if (FeatureFlags.isEnabled()) {
            APPlication.getInstance().getCookieValue(ServerUrls.getHost2() + "/m", COOKIE_KEY)
        }
        launchSafely(viewModelScope) {

            // A body of any other type is handled the same way as a missing response.
            val payload = response?.body as? GetIntro

            if (response == null || payload == null) {
                // 응답 자체가 없거나 파싱 실패 시 에러 이벤트 발송
                stateStore.genericErrorFlow.emit(Unit)
                return@launchSafely
            }

            // A response marked successful still fails here when it carries no device id.
            if (!response.isSuccess || payload.deviceId.isNullOrEmpty()) {
                // 헤더 에러코드 사용, 없으면 빈 문자열
                stateStore.errorCodeFlow.emit(response.header?.errorCode ?: "")
                return@launchSafely
            }

            // Only reached once both checks pass, so a stored device id always comes from a
            // response that passed them.
            preferenceStore.putValue(PreferenceKey.PREFERENCE_DEVICE_ID, payload.deviceId)

            val noticeType = payload.ntcSctCd
            // The notice is emitted only when the header exists too, since its response time is
            // one of the notice fields; a missing time, URI, start or end value becomes an empty
            // string.
            if (!noticeType.isNullOrEmpty() && response.header != null) {
                if (payload.ntcSctCd == "10") { // 비상 공지
                    stateStore.emergencyNoticeFlow.emit(
                        EmergencyNotice(
                            response.header?.resTime ?: "",
                            payload.ntcUri ?: "",
                            payload.ntcStrtDtime ?: "",
                            payload.ntcEndDtime ?: ""
                        )
                    )
                }
            }

            // Each new value is saved and reported once: with A stored, a response carrying B
            // saves B and emits true, and the next response carrying B emits false. An empty or
            // missing value emits nothing.
            val delCacheDt = payload.delCacheDt
            if (!delCacheDt.isNullOrEmpty()) {
                val savedDate = preferenceStore.getValue(PreferenceKey.PREFERENCE_CACHE_DEL_DATE, "")
                if (payload.delCacheDt != savedDate) {
                    preferenceStore.putValue(PreferenceKey.PREFERENCE_CACHE_DEL_DATE, payload.delCacheDt)
                    stateStore.syncAlertFlow.emit(true)
                } else {
                    stateStore.syncAlertFlow.emit(false)
                }
            }

            val splashList = payload.splashList
            // An empty or missing list clears the saved list, while a non-empty one is only
            // emitted here and not saved.
            if (splashList.isNullOrEmpty()) {
                preferenceStore.putValue(PreferenceKey.PREFERENCE_SPLASH_LIST, "")
            } else {
                stateStore.splashListFlow.emit(splashList)
            }

            // These are written as received, even when null; only the copy handed on below
            // replaces nulls with empty strings.
            preferenceStore.putValue(PreferenceKey.PREFERENCE_SVR_APPVER, payload.appVer)
            preferenceStore.putValue(PreferenceKey.PREFERENCE_UPDATE_CODE, payload.appUpdateCd)
            preferenceStore.putValue(PreferenceKey.PREFERENCE_UPDATE_MARKETURL, payload.appUpdateMarketUrl)

            val info = ProcessUpdateInfo(
                appVer = payload.appVer ?: "",
                appUpdateCd = payload.appUpdateCd ?: "",
                appUpdateMarketUrl = payload.appUpdateMarketUrl ?: "",
                isCallPushApi = payload.setPushIdStopYn.let { it.isNullOrEmpty() || it.uppercase() == "N" }
            )
            stateStore.processUpdateFlow.emit(info)
        }
    }

    /**
     * Clears the review-off flag when the running app version differs from the server version
     * saved by an intro response. With nothing saved yet, the current version is compared with
     * itself, so the flag is not touched.
     */
    private fun checkAppVersionChange() {
        var savedVersion = preferenceStore.getValue(PreferenceKey.PREFERENCE_SVR_APPVER, "")
        if (savedVersion.isEmpty()) {
            savedVersion = AppUtils.getAppVersion()
        }
        if (AppUtils.getAppVersion() != savedVersion) {
            preferenceStore.putValue(PreferenceKey.PREFERENCE_APP_REVIEW_OFF, false)
        }
    }

    /**
     * Builds the two analytics labels from string resources, cycle phase first and profile mode
     * second; a code outside the listed cases gives an empty string for that half of the pair.
     */
    private fun buildMenstrualLabels(todayWidgetData: TodayWidgetData, context: Context): Pair<String, String> {

        val menstrualCutlureTypeName: String? = when(CyclePhase.from(todayWidgetData.cycle?.phaseCode)) {
            CyclePhase.EXPECTED_MENSE_DATE -> context.getString(R.string.menstrual_screen_event_value_period)
            CyclePhase.MENSTRUATING -> context.getString(R.string.menstrual_screen_event_value_menstruation)
            CyclePhase.MENSE_DELAY -> context.getString(R.string.menstrual_screen_event_value_period_delay)
            CyclePhase.POST_MENSE_PRE_FERTILE -> context.getString(R.string.menstrual_screen_event_value_before_fertile)
            CyclePhase.PRE_OVULATION_FERTILE -> context.getString(R.string.menstrual_screen_event_value_fertile_period)
            CyclePhase.OVULATION_DAY -> context.getString(R.string.menstrual_screen_event_value_ovulation_day)
            CyclePhase.POST_OVULATION_FERTILE -> context.getString(R.string.menstrual_screen_event_value_after_fertile)
            CyclePhase.POST_FERTILE_PRE_PMS -> context.getString(R.string.menstrual_screen_event_value_after_fertile_before_pms)
            CyclePhase.PMS -> context.getString(R.string.menstrual_screen_event_value_pms)
            CyclePhase.COMMON -> context.getString(R.string.menstrual_screen_event_value_general)
            else -> null
        }


        val menstrualModeName = when(ProfileType.from(todayWidgetData.profileCode)) {
            ProfileType.DEFAULT -> context.getString(R.string.bottom_nav_my_menu_personalize_personalize_mode_event_default_mode)
            ProfileType.LOVE_DAY -> context.getString(R.string.bottom_nav_my_menu_personalize_personalize_mode_event_special_mode)
            ProfileType.TEEN -> context.getString(R.string.bottom_nav_my_menu_personalize_personalize_mode_event_under_19_mode)
            else -> null
        }

        return (menstrualCutlureTypeName ?: "") to (menstrualModeName ?: "")
    }

    fun refreshNativeStorage() {
        launchSafely(viewModelScope) {
            nativeStorageRepository.fetchAuth()
        }
    }

    fun loadAppConfig() {
        launchSafely(viewModelScope) {
            appConfigRepository.fetchTerms()
        }
    }

    /**
     * The catch swallows upstream errors, so a failure ends the collection quietly instead of
     * reaching the coroutine; the collected values are dropped.
     */
    fun observeAppConfigFlow() {
        launchSafely(viewModelScope) {
            appConfigRepository.observeTerms()
                .catch { /* errors are ignored */ }
                .collect()
        }
    }

    /**
     * The stateFlow property below returns this same object, and its getter carries a JvmName
     * because its default JVM name would clash with this function's.
     */
    fun getStateFlow(): UpdateStateFlow = stateStore

    /**
     * Sends the intro request asynchronously: enqueue returns at once, and the callback later
     * chooses between processCustomerInfo and an error emission.
     */
    fun requestSplashInfo(
        signKey: String,
        appKey: String,
        extraParam: String?
    ) {
        legacyApiService.getSplashInfo(
            AppUtils.getUserAgent(),
            appKey,
            AppUtils.getUniqueId(),
            COMPANY_CODE,
            signKey,
            extraParam ?: ""
        ).enqueue(object : Callback<ApiResult<ClassicApiResponse<IntroBody>>> {
            override fun onFailure(call: Call<ApiResult<ClassicApiResponse<IntroBody>>>, t: Throwable) {
                launchSafely(viewModelScope) {
                    // An ErrorUrl failure carries a page, which goes out on errorUrlFlow and
                    // reaches the launcher as noticeUrl; any other failure reaches it as a
                    // full-screen error through uiError.
                    if (t is ErrorUrl) {
                        stateStore.errorUrlFlow.emit(t.errorUrl)
                    } else {
                        stateStore.genericErrorFlow.emit(Unit)
                    }
                }
            }

            override fun onResponse(
                call: Call<ApiResult<ClassicApiResponse<IntroBody>>>,
                response: Response<ApiResult<ClassicApiResponse<IntroBody>>>
            ) {
                // Retrofit gives a null body for an unsuccessful HTTP status, and a null falls to
                // the else branch below.
                val apiResult = response.body()

                when (apiResult) {
                    is ApiResult.SuccessResult -> {
                        val data = apiResult.data
                        // The calendar refresh starts alongside the processing rather than after
                        // it, because processCustomerInfo only launches its own coroutine and
                        // returns.
                        processCustomerInfo(data)
                        launchSafely(viewModelScope) {
                            uiSpecRepository.refreshCalendar()
                        }
                    }
                    is ApiResult.ErrorResult -> {
                        val exception = apiResult.throwable
                        launchSafely(viewModelScope) {
                            if (exception is ErrorUrl) {
                                stateStore.errorUrlFlow.emit(exception.errorUrl)
                            } else {
                                stateStore.genericErrorFlow.emit(Unit)
                            }
                        }
                    }
                    else -> {
                        val exception = Throwable()
                        launchSafely(viewModelScope) {
                            if (exception is ErrorUrl) {
                                stateStore.errorUrlFlow.emit(exception.errorUrl)
                            } else {
                                stateStore.genericErrorFlow.emit(Unit)
                            }
                        }
                    }
                }
            }
        })
        // These steps run right after enqueue, without waiting for the response.
        checkAppVersionChange()
        val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        firebaseCrashlytics.setCustomKey("appVer", AppUtils.getAppVersion())
        firebaseCrashlytics.setCustomKey("osVer", Build.VERSION.RELEASE)
        // Spaces become underscores, so a model "Model X 1" is recorded as "Model_X_1".
        firebaseCrashlytics.setCustomKey("deviceModel", Build.MODEL.replace(' ', '_'))
    }

    /**
     * Like getStateFlow, this shares its JVM name with the eventFlowAccess property getter, which
     * is why that getter is renamed.
     */
    fun getEventFlowAccess(): SharedFlow<UpdateState> {
        return eventFlow
    }

    /**
     * Returns the Job so a caller can cancel or join the collection; the notices themselves are
     * collected and dropped.
     */
    fun fetchDeviceStatus(): Job = launchSafely(viewModelScope) {
        appInfoRepository.observeNotices()
            .collect()
    }

    fun requestWebViewUrl(userAgent: String): Job = launchSafely(viewModelScope) {
        appInfoRepository.observeNotice(userAgent)
            .collect()
    }

    fun emitUrlState(url: String) {
        launchSafely(viewModelScope) {
            stateStore.urlFlow.emit(url)
        }
    }

    fun emitUiRefresh() {
        launchSafely(viewModelScope) {
            stateStore.uiRefreshFlow.emit(Unit)
        }
    }

    /**
     * Reads the widget data once per click, and a failed read or a value of another type falls
     * back to a default TodayWidgetData. Only the three TYPE_ strings send an event, and each send
     * flow is collected inside this coroutine, so the returned Job ends after the send.
     */
    fun logClickEvent(context: Context, clickType: String): Job = launchSafely(viewModelScope) {
        val todayWidgetData = when(val result = dortaLorPersonalWidgetRepository.saveProfile()) {
            is UiState.Success -> result.value as? TodayWidgetData ?: TodayWidgetData()
            else -> TodayWidgetData()
        }
        val (menstrualCutlureTypeName, menstrualModeName) = buildMenstrualLabels(todayWidgetData = todayWidgetData, context = context)

        when (clickType) {
            TYPE_HOME -> {
                val event = PersonalModeWidgetClick(
                    isDortaLorMember = todayWidgetData.isDortaLorMember(),
                    menstrualModeName = menstrualModeName,
                    menstrualCultureTypeName = menstrualCutlureTypeName,
                    isSyncing = userRepository.isSyncing()
                )
                loggingRepository.sendPageRequest(event.eventName, event.params, event.url ?: "", event.logChannel)
                    .collect()
            }
            // Symptom and calendar clicks build the same event and differ only in the screen name
            // string.
            TYPE_SYMPTOM -> {
                val event = PersonalModeRecordClick(
                    isDortaLorMember = todayWidgetData.isDortaLorMember(),
                    menstrualModeName = menstrualModeName,
                    menstrualCultureTypeName = menstrualCutlureTypeName,
                    theme = context.getString(R.string.personal_mode_record_theme_condition),
                    screenName = context.getString(R.string.personal_mode_record_screen_name_menstrual)
                )
                loggingRepository.sendPageRequest(event.eventName, event.params, event.url ?: "", event.logChannel)
                    .collect()
            }
            TYPE_CALENDAR -> {
                val event = PersonalModeRecordClick(
                    isDortaLorMember = todayWidgetData.isDortaLorMember(),
                    menstrualModeName = menstrualModeName,
                    menstrualCultureTypeName = menstrualCutlureTypeName,
                    theme = context.getString(R.string.personal_mode_record_theme_condition),
                    screenName = context.getString(R.string.personal_mode_record_screen_name_calendar)
                )
                loggingRepository.sendPageRequest(event.eventName, event.params, event.url ?: "", event.logChannel)
                    .collect()
            }
        }
    }

    /**
     * Unlike logClickEvent, this sends through fetchWithParams, with the sync state, the alert
     * toggle and the content id from loadBanners.
     */
    fun syncAlertSettings(alert: Boolean) {
        launchSafely(viewModelScope) {
            val event = WidgetStateEvent(
                isSyncing = userRepository.isSyncing(),
                alertToggle = alert,
                contentId = dortaLorPeriodRepository.loadBanners()
            )
            loggingRepository.fetchWithParams(event.eventName, event.params, event.url ?: "", event.logChannel)
                .collect()
        }
    }

    /**
     * Runs in its own coroutine, so a caller never waits for collectors of eventFlowAccess to take
     * the state.
     */
    fun emitState(state: UpdateState) {
        launchSafely(viewModelScope) {
            eventChannel.emit(state)
        }
    }

    // ---- What the launcher (MainActivity) observes and calls ----

    /** The launcher's state (queue, splash, contents), as the home screens read it. */
    @get:JvmName("eventFlowAccessProperty")
    val eventFlowAccess: SharedFlow<UpdateState> get() = eventFlow

    /** The intro API's results (home page loads, cache clear, ...). */
    @get:JvmName("stateFlowProperty")
    val stateFlow: UpdateStateFlow get() = stateStore

    /**
     * With replay = 1 the last signal is kept, so a launcher that starts collecting after
     * onFirstCreate still receives it.
     */
    private val introEvents = MutableSharedFlow<Unit>(replay = 1)
    /** Once per first start: the intro splash is shown. */
    val introEvent: SharedFlow<Unit> = introEvents.asSharedFlow()
    val emergencyNotice: Flow<EmergencyNotice> get() = stateStore.emergencyNoticeFlow
    /** A notice page the server sent instead of the intro (its URL path). */
    val noticeUrl: Flow<String> get() = stateStore.errorUrlFlow
    /**
     * Each intro result is reshaped for the launcher, and isCallPushApi becomes isStartCheck.
     */
    val versionCheck: Flow<VersionInfo> get() = stateStore.processUpdateFlow.map {
        VersionInfo(it.appVer, it.appUpdateCd, it.appUpdateMarketUrl, it.isCallPushApi)
    }
    /**
     * Replayed like introEvents, so the request waits for a late collector; loadAppData emits it
     * only when a network is available.
     */
    private val deviceInfoRequests = MutableSharedFlow<Unit>(replay = 1)
    /** The launcher answers with the device's name and ids (sendDeviceInfo), which start the intro request. */
    val deviceInfoRequest: SharedFlow<Unit> = deviceInfoRequests.asSharedFlow()
    private val networkErrors = MutableSharedFlow<Unit>(replay = 1)
    /** The start found no network. */
    val networkError: SharedFlow<Unit> = networkErrors.asSharedFlow()
    /**
     * No replay, but one buffer slot lets an emit to present collectors go through without
     * suspending.
     */
    private val retryEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val retryEvent: SharedFlow<Unit> = retryEvents.asSharedFlow()
    /** An intro failure shown as a full-screen error, whose retry calls [retry]. */
    val uiError: Flow<UiError> get() = merge(
        stateStore.genericErrorFlow.map { UiError.ViewError.FullScreenError },
        stateStore.errorCodeFlow.map { UiError.ViewError.FullScreenError },
        networkErrors.map { UiError.ViewError.FullScreenError },
    )
    /** True once the intro answered (the device id is known), so the splash can close. */
    val splashFinished: Flow<Boolean> get() = stateStore.asSplashFlow().map { true }

    /**
     * Carries the intro's version fields to the launcher; isStartCheck holds the push flag worked
     * out in processCustomerInfo.
     */
    data class VersionInfo(val version: String, val updateType: String, val storeUrl: String, val isStartCheck: Boolean)

    /**
     * Emitting again replaces the single replayed value rather than queueing a second one.
     */
    fun onFirstCreate() {
        launchSafely(viewModelScope) { introEvents.emit(Unit) }
    }

    /** Starts the intro: without a network the launcher is told so, else it is asked for the device info. */
    fun loadAppData() {
        launchSafely(viewModelScope) {
            if (DeviceUtils.isNetworkAvailable(APPlication.getInstance())) {
                // Clearing the replayed failures first means that a launcher collecting after a
                // retry is not shown the previous attempt's error.
                networkErrors.resetReplayCache()
                stateStore.genericErrorFlow.resetReplayCache()
                stateStore.errorCodeFlow.resetReplayCache()
                deviceInfoRequests.emit(Unit)
            } else {
                // Replay keeps this error for a late collector until the next attempt that finds a
                // network clears it.
                networkErrors.emit(Unit)
            }
        }
    }

    /**
     * A retry runs the same steps as a fresh start: the network check, then a new device info
     * request.
     */
    fun retry() = loadAppData()

    /**
     * Builds the extra parameter from the launcher's answer: deviceName A, deviceId B and a null
     * adId give "deviceName=A&deviceId=B&adId=". A missing app signature is sent as an empty
     * string.
     */
    fun sendDeviceInfo(deviceName: String, deviceId: String, adId: String?) {
        val app = APPlication.getInstance()
        requestSplashInfo(
            AppUtils.getAppSignature(app) ?: "",
            app.packageName,
            "deviceName=$deviceName&deviceId=$deviceId&adId=${adId ?: ""}"
        )
    }

    /**
     * Goes out on eventFlowAccess as SPLASH_VIEW, on the same channel as the types sent by
     * setHeaderType.
     */
    fun onIntroFinished() = emitState(UpdateState.SPLASH_VIEW)

    fun setHeaderType(type: UpdateState) = emitState(type)

    /**
     * The URL goes to the state store's urlFlow, not to eventFlowAccess.
     */
    fun loadUrl(url: String) = emitUrlState(url)

    val urlState get() = stateStore.urlState

    fun onWidgetClick(isActive: Boolean) = syncAlertSettings(isActive)

    fun onPersonalWidgetClick(context: Context, type: String) = logClickEvent(context, type)

    /**
     * The TYPE_ values are the clickType strings that logClickEvent acts on. COMPANY_CODE is sent
     * with every intro request, and COOKIE_KEY names the cookie read in processCustomerInfo.
     */
    companion object {
        private const val TYPE_HOME = "TYPE_HOME"
        private const val TYPE_SYMPTOM = "TYPE_SYMPTOM"
        private const val TYPE_CALENDAR = "TYPE_CALENDAR"
        private const val COMPANY_CODE = "20"
        private const val COOKIE_KEY = "custInfo"
    }
}
