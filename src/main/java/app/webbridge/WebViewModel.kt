/*
 * WebViewModel is the native side of the page's JavaScript bridge. Each public method takes one
 * page call, usually a JSON string parsed with Gson, and turns it into an event on a
 * MutableSharedFlow that the host screen collects through the flow's read-only view. Screen
 * actions go to openPageFlow, calendar and symptom results to closeFlow, storage requests to
 * webViewFlow, video events to shareFlow, and location steps to locationFlow; login, URL loads and
 * theme changes each have a flow of their own. Simple calls emit from a launched coroutine here,
 * while others hand the argument to a one-shot action class that emits on this view model's public
 * flows. A few calls act at once instead: clipboard, cookies, analytics and attribute services,
 * and the order log cache.
 */
package app.webbridge

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.analytics.AppsFlyerEventListener
import app.cycle.SymptomInfo
import app.logging.AppLogger
import app.misc.CalendarEvent as SessionEvent
import statusbar.UiState
import device.isYes
import com.google.gson.Gson
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import app.braze.BrazeService
import app.misc.MarketingState
import app.result2.LogChannel
import app.script.ScriptBuilder
import app.url.ServerUrls
import app.session.webview.SessionStorageManager
import com.ralrivan.APPlication
import com.ralrivan.presentation.shutter.uploader.model.UploadData
import com.ralrivan.presentation.webview.jsinterface.model.CallBackName
import com.ralrivan.presentation.webview.jsinterface.model.ImpactType
import com.ralrivan.presentation.webview.jsinterface.model.NativeStorage
import com.ralrivan.presentation.webview.jsinterface.model.PageInfo
import com.ralrivan.presentation.webview.jsinterface.model.Text
import com.ralrivan.presentation.webview.jsinterface.model.TrackEvent
import com.ralrivan.presentation.webview.jsinterface.model.VibrationImpact
import com.ralrivan.presentation.webview.jsinterface.model.VideoID
import com.ralrivan.presentation.webview.jsinterface.model.WebScreenInfo
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.first
import com.ralrivan.core.network.ApiResult
import com.ralrivan.presentation.webview.jsinterface.model.IsEnabled
import com.ralrivan.presentation.webview.jsinterface.model.ShowYn
import com.ralrivan.presentation.webview.jsinterface.model.TodaySymptomInfo
import com.ralrivan.presentation.webview.jsinterface.model.WebViewScrollState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import analytics.store.ReportingApi
import app.analytics.AnalyticsTracker
import app.analytics.FirebaseAnalyticsService
import app.misc.LogoutUseCase
import com.ralrivan.data.repository.DortalorRepository

/**
 * The last five constructor parameters are not kept as fields. They are used only to build
 * locationRequest, further down.
 */
@HiltViewModel
class WebViewModel @Inject constructor(
    private val application: Application,
    private val dortaLorRepository: DortalorRepository,
    private val reportingApi: ReportingApi,
    private val analyticsTracker: AnalyticsTracker,
    private val firebaseAnalytics: FirebaseAnalyticsService,
    private val logoutUseCase: LogoutUseCase,
    private val marketingUpdateUseCase: app.misc.MarketingUpdateUseCase,
    private val brazeService: BrazeService,
    private val orderLog: com.ralrivan.data.repository.CacheRepository,
    termsUseCase: app.misc.LocationTermsUseCase,
    termsSaver: app.misc.LocationAvailabilityChecker,
    locationManager: location2.LocationManager2,
    appConfigRepository: com.ralrivan.data.repository.LocationRepository,
    userRepository: com.ralrivan.data.repository.SyncRepository,
) : BaseRxViewModel()
{
    /**
     * Calendar events, navigation results (mInternalEventFlow) and page actions each have their
     * own stream, so the binder's collectLatest on one never cancels the handling of another.
     */
    private fun getCloseFlow() = closeFlow
    /**
     * These private getters are read only by collectResult, collectEvent and the emitIsEnabled,
     * emitShowYn and emitScrollState helpers.
     */
    private fun getNavigationFlow() = mInternalEventFlow
    private fun getOpenPageFlow() = openPageFlow
    /**
     * One Gson instance serves every parse. Gson instances are thread-safe, so calls arriving on
     * different threads can share it.
     */
    private val gson = Gson()

    /**
     * Gson fills fields by reflection, so a non-null Kotlin property of the parsed class can still
     * come back null when the JSON lacks that field.
     */
    private fun <T> String.parseJsonAs(clazz: Class<T>): T? = gson.fromJson(this, clazz)

    /** Null for malformed JSON. */
    @JvmName("parseJson")
    fun <T> parseJsonAs(json: String, clazz: Class<T>): T? = runCatching { json.parseJsonAs(clazz) }.getOrNull()

    /**
     * The getter seen from Java is named openPageStream, while Kotlin code, including the action
     * classes, uses openPageFlow. With extraBufferCapacity 8, up to eight emits complete without
     * suspending while a collector is slow.
     */
    @get:JvmName("openPageStream")
    val openPageFlow = MutableSharedFlow<WebViewAction>(extraBufferCapacity = 8)
    /**
     * The view wraps the same flow read-only, so its collectors see every event emitted on
     * openPageFlow, including those from the action classes.
     */
    val openPageFlowView: SharedFlow<WebViewAction> = openPageFlow.asSharedFlow()
    /**
     * Java sees this getter as closeStream. It carries calendar navigation, entry sources and
     * symptom results.
     */
    @get:JvmName("closeStream")
    val closeFlow = MutableSharedFlow<CalendarEvent>(extraBufferCapacity = 8)
    val closeFlowView: SharedFlow<CalendarEvent> = closeFlow.asSharedFlow()
    /**
     * Only the init collector and toBridgeEvent emit here, and hosts read these events through
     * closeFlowView2.
     */
    private val locationFlow = MutableSharedFlow<LocationEvent>(extraBufferCapacity = 8)
    val closeFlowView2: SharedFlow<LocationEvent> = locationFlow.asSharedFlow()
    /** Native storage reads and writes the page asks for. */
    val webViewFlow = MutableSharedFlow<NativeStorageEvent>(extraBufferCapacity = 8)
    val webViewFlowView: SharedFlow<NativeStorageEvent> = webViewFlow.asSharedFlow()
    /** The page's supported script callbacks. */
    val vibrationFlow = MutableSharedFlow<List<String>>(replay = 1)
    val vibrationFlowView: SharedFlow<List<String>> = vibrationFlow.asSharedFlow()
    val shareFlow = MutableSharedFlow<VideoUploadEvent>(extraBufferCapacity = 8)
    val shareFlowView: SharedFlow<VideoUploadEvent> = shareFlow.asSharedFlow()
    /**
     * Exposed as Any, so collectors must check the type. collectEvent emits LogoutComplete here
     * rather than on openPageFlow.
     */
    val navigationFlowView: SharedFlow<Any> = mInternalEventFlow.asSharedFlow()
    private val loginFlow = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val loginFlowView: SharedFlow<String> = loginFlow.asSharedFlow()
    private val loadUrls = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val loadUrlFlow: SharedFlow<String> = loadUrls.asSharedFlow()
    private val themeFlow = MutableSharedFlow<String?>(extraBufferCapacity = 8)
    val themeFlowView: SharedFlow<String?> = themeFlow.asSharedFlow()

    /**
     * Each call launches its own coroutine in viewModelScope, so the bridge call returns at once.
     * Once the scope is cancelled, the launch never runs and the event is lost.
     */
    private fun emit(action: WebViewAction) {
        viewModelScope.launch { openPageFlow.emit(action) }
    }

    /**
     * This is the closeFlow counterpart of emit, used by the calendar entry points.
     */
    private fun emitCalendar(event: CalendarEvent) {
        viewModelScope.launch { closeFlow.emit(event) }
    }

    fun loadUrl(url: String) {
        viewModelScope.launch { loadUrls.emit(url) }
    }

/**
 * Turns the symptom lookup into one SymptomResult on closeFlow. On success, the data, cast to
 * SymptomInfo, is paired with the page's info or a default TodaySymptomInfo. On error, the
 * throwable is paired with a fresh default, and the page's info is dropped. Any other ApiResult
 * emits nothing.
 */
suspend fun collectResult(result: ApiResult<*>, info: TodaySymptomInfo?) {
    when (result) {
        is ApiResult.SuccessResult -> getCloseFlow().emit(
            CalendarEvent.SymptomResult(
                UiState.Success(result.data as SymptomInfo) to (info ?: TodaySymptomInfo())
            )
        )
        is ApiResult.ErrorResult -> getCloseFlow().emit(
            CalendarEvent.SymptomResult(
                UiState.Error(result.throwable) to TodaySymptomInfo()
            )
        )
    }
}

/**
 * The event's content is not read: whatever the logout flow yields first leads to LogoutComplete.
 */
suspend fun collectEvent(event: SessionEvent) {
    getNavigationFlow().emit(WebViewAction.LogoutComplete)
}

/**
 * Reached through enablePullToRefresh. Unlike the action classes, it always emits, whatever the
 * argument.
 */
fun emitIsEnabled(json: String?)
{
    viewModelScope.launch {
        // Malformed JSON parses as null, so the flag is emitted as off.
        val isEnabled = json?.let {
            parseJsonAs(it, IsEnabled::class.java)
        }
        getOpenPageFlow().emit(
            WebViewAction.EnablePullToRefresh(
                isEnabled?.isEnabled.isYes()
            )
        )
    }
}


/**
 * This has the same shape as emitIsEnabled but drives the menu, so a null argument still emits a
 * Menu action.
 */
fun emitShowYn(json: String?)
{
    viewModelScope.launch {
        val showYn = json?.let {
            parseJsonAs(it, ShowYn::class.java)
        }
        getOpenPageFlow().emit(
            WebViewAction.Menu(
                showYn?.showYn.isYes()
            )
        )
    }
}


/**
 * Unlike the two helpers above, this emits nothing for a null or unparsable argument. Only a
 * parsed WebViewScrollState produces a HorizontalScrollAction carrying its state.
 */
fun emitScrollState(json: String?)
{
    viewModelScope.launch {
        json?.let {
            val webViewScrollState = parseJsonAs(it, WebViewScrollState::class.java)
            webViewScrollState?.let {
                getOpenPageFlow().emit(
                    WebViewAction.HorizontalScrollAction(it.state)
                )
            }
        }
    }
}


    // ---- The JavaScript bridge's entry points, named after the page calls that reach them ----

    fun openPage(json: String?, hasMotion: Boolean) {
        // A null or unparsable argument returns before anything is launched, and hasMotion is
        // passed through unchanged.
        val info = json?.let { parseJsonAs(it, PageInfo::class.java) } ?: return
        emit(WebViewAction.OpenPage(info, hasMotion))
    }

    fun openWebScreen(json: String?) {
        val info = json?.let { parseJsonAs(it, WebScreenInfo::class.java) } ?: return
        emit(WebViewAction.OpenWebScreen(info))
    }

    /**
     * The URL is passed as is, without JSON parsing; a null URL does nothing.
     */
    fun openScreen(url: String?) = url?.let { emit(WebViewAction.OpenScreen(it)) }

    /**
     * A fresh action object is built per call, and parsing happens inside the coroutine, so the
     * bridge call returns before the JSON is read.
     */
    fun openBrowser(json: String?) = viewModelScope.launch { OpenUrlAction(json, this@WebViewModel).perform() }

    fun openOrderScreen(json: String?) = viewModelScope.launch { OrderDataAction(json, this@WebViewModel).perform() }

    /**
     * runCatching catches the exception URLDecoder throws on a bad escape such as a lone "%", and
     * in that case PIP does not open.
     */
    fun openPIP(encodedUrl: String?) = encodedUrl?.let {
        viewModelScope.launch { runCatching { DecodeUrlAction(it, this@WebViewModel).perform() } }
    }

    fun closePage() = emit(WebViewAction.ClosePage)

    fun finishScreen() = emit(WebViewAction.FinishScreen)

    fun finishMembershipBarcode() = emit(WebViewAction.FinishMembershipBarcode)

    fun goBackHome() = emit(WebViewAction.GoBackHome)

    /**
     * The page sends no argument here; the action only asks the host to reload the previous
     * screen.
     */
    fun reloadPreviousScreen() = viewModelScope.launch { SimpleEventAction(this@WebViewModel).perform() }

    /** Runs the script (or posts the URL) in the screen below this one, and closes this one. */
    fun callWebScript(scriptOrUrl: String?) = scriptOrUrl?.let { emit(WebViewAction.CloseAndRunScriptOrUrl(it)) }

    fun callOrderScript(script: String?) = script?.let { emit(WebViewAction.Script(it)) }

    fun menu(json: String?) = emitShowYn(json)

    fun enablePullToRefresh(json: String?) = emitIsEnabled(json)

    /**
     * A null or malformed argument still emits LoadingBar, with whatever flag UrlUtils.isYes gives
     * for null.
     */
    fun showLoadingBar(json: String?) = viewModelScope.launch { ShowYnAction(json, this@WebViewModel).perform() }

    fun onSwipeStateChange(json: String?) = emitScrollState(json)

    /** Answers the page with the tab bar's visibility. */
    fun replyNativeTabBarVisible(isShowing: Boolean) =
        emit(WebViewAction.Script(ScriptBuilder.build("common.app.setNativeTabBarVisible", isShowing.toString())))

    fun getLocationSettings() = emit(WebViewAction.GetLocationSettings)

    fun goAppPermissionSetting() = emit(WebViewAction.GoAppPermissionSetting)

    fun getAlarmTurnOn() = emit(WebViewAction.GetAlarmTurnOn)

    fun getContactInfo() = emit(WebViewAction.GetContact)

    fun scanBarcode() = emit(WebViewAction.ScanBarcode)

    /**
     * A null argument, bad JSON or a missing impact field drops the call.
     */
    fun impactVibration(json: String?) {
        val impact = json?.let { parseJsonAs(it, VibrationImpact::class.java) }?.impact ?: return
        // The name is uppercased before lookup, so "medium" is matched against a constant named
        // MEDIUM. An unknown name makes valueOf throw, and runCatching turns that into no event.
        val type = runCatching { ImpactType.valueOf(impact.uppercase()) }.getOrNull() ?: return
        emit(WebViewAction.ImpactVibration(type))
    }

    fun checkHardWareButtonNavigation() = emit(WebViewAction.CheckHardWareButtonNavigation)

    fun checkAppVersion() = emit(WebViewAction.CheckAppVersion)

    /** Copies the text to the clipboard and tells the user so. */
    fun copyText(json: String?) {
        // A missing argument or text field returns before the clipboard is touched.
        val text = json?.let { parseJsonAs(it, Text::class.java) }?.text ?: return
        val clipboard = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "text" is only the clip's label. The toast that follows shows the copied text itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        emit(WebViewAction.ToastMsg(text))
    }

    fun sendToast(json: String?) = viewModelScope.launch { MessageAction(json, this@WebViewModel).perform() }

    fun share(encoded: String?) = emit(WebViewAction.Share(encoded))

    /** The page logged in: the login cookies are flushed and the host told. */
    fun loginInfo(json: String?) {
        // The raw JSON, possibly null, goes to the application before the cookies are synced. The
        // host then gets it on loginFlow, with null sent as an empty string.
        APPlication.getInstance().setLoginInfo(json)
        APPlication.getInstance().syncCookie2()
        viewModelScope.launch { loginFlow.emit(json ?: "") }
    }

    /**
     * first() waits for the use case's first emission and throws NoSuchElementException if the
     * flow completes without one.
     */
    fun logout() = viewModelScope.launch { logoutUseCase.logout().first().let { collectEvent(it) } }

    fun syncCookie() = APPlication.getInstance().syncCookie2()

    /**
     * Deletes only the cookie named custInfo for the session cookie URL.
     */
    fun deleteCustInfo() = APPlication.getInstance().deleteCookie(ServerUrls.getSessionCookieUrl(), "custInfo")

    fun cacheClear() = emit(WebViewAction.CacheClear)

    /**
     * Reads go through StorageCallbackAction, while writes below are parsed here. Both end on
     * webViewFlow for the host.
     */
    fun readNativeStorage(json: String?) = viewModelScope.launch { StorageCallbackAction(json, this@WebViewModel).perform() }

    fun writeNativeStorage(json: String?) {
        // A null or malformed write request is dropped. Otherwise the key, value and callback name
        // go to the host unchanged.
        val storage = json?.let { parseJsonAs(it, NativeStorage::class.java) } ?: return
        viewModelScope.launch { webViewFlow.emit(NativeStorageEvent.WriteNativeStorageEvent(storage.key, storage.value, storage.callBackName)) }
    }

    fun setSupportedScripts(json: String?) = viewModelScope.launch { SupportedScriptsAction(json, this@WebViewModel).perform() }

    /** The prompt shows on the first launch while marketing pushes are not agreed (the use case then emits). */
    fun showMarketingPopupIfFirstLaunch() = viewModelScope.launch {
        // Only the first state counts. If the flow ends with no value, firstOrNull gives null and
        // no popup is requested.
        marketingUpdateUseCase.syncMarketingState().firstOrNull()?.let { ResultEventAction(this@WebViewModel).invokeWithResult(it) }
    }

    /** Answers the page with the analytics device id (the Amplitude one stands in as the app's id). */
    fun requestAmplitudeDeviceId() =
        emit(WebViewAction.Script(ScriptBuilder.build("common.app.setAmplitudeDeviceId", analyticsTracker.getAppsFlyerUid() ?: "")))

    fun trackEvent(json: String?, channel: LogChannel) {
        val event = json?.let { parseJsonAs(it, TrackEvent::class.java) } ?: return
        viewModelScope.launch {
            runCatching {
                // A missing type, property map or URL is sent as an empty value. Only the first
                // emission of the reporting call is awaited, and runCatching discards any failure,
                // so the page gets no answer either way.
                reportingApi.fetchWithParams(event.eventType ?: "", event.eventProperties ?: emptyMap(), event.url ?: "", channel).first()
            }
        }
    }

    fun pickVideo(json: String?) {
        // Unlike pickThumbnail, a missing callback name drops the call instead of sending an empty
        // name.
        val name = json?.let { parseJsonAs(it, CallBackName::class.java) }?.callbackName ?: return
        viewModelScope.launch { shareFlow.emit(VideoUploadEvent.VideoPickerEvent(name)) }
    }

    fun pickThumbnail(json: String?) = CallbackNameLaunchAction(json, this).perform()

    fun startUploadVideo(json: String?) {
        // The start event is emitted even for a null or malformed argument, and then carries null
        // data.
        val data = json?.let { parseJsonAs(it, UploadData::class.java) }
        viewModelScope.launch { shareFlow.emit(VideoUploadEvent.StartVideoUploadEvent(data)) }
    }

    fun cancelUploadVideo(json: String?) {
        // Only the id goes to the host. The two calls below pass the whole parsed VideoID.
        val id = json?.let { parseJsonAs(it, VideoID::class.java) }?.id ?: return
        viewModelScope.launch { shareFlow.emit(VideoUploadEvent.CancelUploadVideoEvent(id)) }
    }

    fun checkVideoUploadState(json: String?) {
        val info = json?.let { parseJsonAs(it, VideoID::class.java) } ?: return
        viewModelScope.launch { shareFlow.emit(VideoUploadEvent.CheckVideoUploadStateEvent(info)) }
    }

    fun startVideoUploadState(json: String?) {
        val info = json?.let { parseJsonAs(it, VideoID::class.java) } ?: return
        viewModelScope.launch { shareFlow.emit(VideoUploadEvent.StartVideoUploadStateEvent(info)) }
    }

    /**
     * The page's location request (location.LocationTermsViewModel): terms, location services,
     * permission, then the location; each step it asks of the screen goes to the binder as a
     * LocationEvent, and the result goes back to the page by script.
     */
    private val locationRequest = location.LocationTermsViewModel(termsUseCase, termsSaver, locationManager, appConfigRepository, reportingApi, userRepository)

    /**
     * Initializers and init blocks run in textual order, so this block must follow
     * locationRequest's declaration. The collector then lives as long as viewModelScope and
     * forwards the steps of every getLocation call.
     */
    init {
        viewModelScope.launch {
            // emit suspends inside the collector, so once locationFlow's buffer of eight fills, a
            // slow host holds back further location steps.
            locationRequest.getEvents().collect { event -> locationFlow.emit(event.toBridgeEvent() ?: return@collect) }
        }
    }

    /**
     * Results do not come back from this call; they reach the host through the init collector and
     * locationFlow.
     */
    fun getLocation(callbackMsg: String?) = locationRequest.start(callbackMsg, viewModelScope)

    /**
     * Maps each step of the location request to the host's event. A found location becomes a
     * success with its type name lowercased, so a type constant named LAST_KNOWN is reported as
     * "last_known", along with latitude and longitude. Any step not listed reports failure under
     * its class name with the first letter lowercased, so a class named Timeout gives "timeout".
     */
    private suspend fun location.LocationEvent.toBridgeEvent(): LocationEvent? = when (this) {
        is location.LocationEvent.ShowTermsPopup -> LocationEvent.CheckTermsOfUse(locationTermsInfo, callback)
        is location.LocationEvent.CheckLocationEnabled -> LocationEvent.CheckLocationService(callback)
        is location.LocationEvent.CheckPermission -> LocationEvent.CheckSystemLocationPermission(callback)
        is location.LocationEvent.RequestPermission -> LocationEvent.CheckManualLocationPermission(callback)
        is location.LocationEvent.Location -> LocationEvent.SendLocationInfo(
            LocationStatus.Success.value, locationInfo.type.name.lowercase(), locationInfo.location.latitude, locationInfo.location.longitude,
        )
        is location.LocationEvent.AgreedNow -> LocationEvent.ShowTermsAgreeResultToast(true)
        is location.LocationEvent.Denied -> {
            // Denied produces two events. The failed-agreement toast is emitted here, before the
            // init collector emits the failure this branch returns, so the host sees the toast
            // first.
            locationFlow.emit(LocationEvent.ShowTermsAgreeResultToast(false))
            LocationEvent.SendLocationInfo(LocationStatus.Fail.value, "denied")
        }
        else -> LocationEvent.SendLocationInfo(LocationStatus.Fail.value, javaClass.simpleName.replaceFirstChar { it.lowercase() })
    }

    /** The page is ready for its sessionStorage: the one cached from the previous web view is pushed. */
    fun onSessionStorageReady() {
        val data = SessionStorageManager.cachedSessionData
        // The cache is pushed only when it is non-empty and not the literal text "null". It is
        // spliced into the script unquoted, so it must already be a JavaScript expression such as
        // a JSON object.
        if (data.isNotEmpty() && data != "null") emit(WebViewAction.Script("javascript:window.sessionStorageBridge.set($data)"))
    }

    // AnalyticsWebInterface: Firebase Analytics
    fun logEventWithBundle(name: String, jsonParams: String?) {
        // A null or malformed argument gives an empty Bundle. Each value is stored as its
        // toString, and Gson reads untyped JSON numbers as Double, so 3 arrives as "3.0".
        val params = jsonParams?.let { parseJsonAs(it, Map::class.java) } ?: emptyMap<String, Any?>()
        firebaseAnalytics.logEvent(name, Bundle().apply { params.forEach { (k, v) -> putString(k.toString(), v?.toString()) } })
    }

    fun logMessage(name: String, value: String?) = firebaseAnalytics.setUserProperty(name, value)

    // Appsflyer
    fun logAnalyticsEvent(eventName: String, params: Map<*, *>) {
        // Keys are stringified and null values become empty strings. The same map goes to the
        // callback, which only logs it.
        val values = params.entries.associate { (k, v) -> k.toString() to (v ?: "") }
        analyticsTracker.logEvent(eventName, values, EventSendCallback(eventName, values))
    }

    // Braze: the page's user attributes and events
    fun addCustomAttribute(json: String?) = brazeService.addCustomAttribute(json ?: "")

    /**
     * In these Braze calls, a null argument is sent as an empty string.
     */
    fun setCustomAttribute(json: String?) = brazeService.setCustomAttribute(json ?: "")

    fun customEvent(json: String?) = brazeService.customEvent(json ?: "")

    fun purchaseEvent(json: String?) = brazeService.purchaseEvent(json ?: "")

    // dortalor: the period tracker's screens
    fun showCalendar() = emitCalendar(CalendarEvent.OpenCalendar)

    /**
     * A null or empty date opens the calendar with no date; any other string is passed on
     * unchecked.
     */
    fun showDortaLorCalendarWithDate(date: String?) =
        emitCalendar(if (date.isNullOrEmpty()) CalendarEvent.OpenCalendar else CalendarEvent.OpenCalendarAt(date))

    /**
     * A null or empty param opens the plain entry screen; anything else opens it with that param.
     */
    fun showDortaLorCalendarEditMode(param: String?) =
        emitCalendar(if (param.isNullOrEmpty()) CalendarEvent.OpenCalendarEntry else CalendarEvent.OpenCalendarEntryAt(param))

    fun showSetting(from: String?) = emitCalendar(CalendarEvent.OpenDortaLorSetting(from ?: ""))

    /**
     * TodaySymptomAction parses on the calling thread, and the lookup itself runs in the coroutine
     * emitSymptomInfo launches.
     */
    fun addSymptomRecord(json: String?) = TodaySymptomAction(json, this).perform()

    /** Today's symptoms are looked up, then the symptom screen opens with them (or the error shows). */
    fun emitSymptomInfo(info: TodaySymptomInfo?) {
        viewModelScope.launch {
            // BASIC_ISO_DATE formats a LocalDate as yyyyMMdd, eight digits with no separators.
            val today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
            // A repository exception, or a flow that ends empty so that first() throws, becomes an
            // ErrorResult, so the failure reaches the screen as an error result.
            val result = runCatching { dortaLorRepository.observeHistory(today).first() }
                .getOrElse { ApiResult.ErrorResult(it) }
            collectResult(result, info)
        }
    }

    /** The page marks today as a period day: the calendar opens on today. */
    fun setPeriodAsToday() =
        emitCalendar(CalendarEvent.OpenCalendarAt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)))

    // The order pages' console log (sent with the order, cleared on other pages)
    fun clearLogs() = orderLog.clearCache()

    /**
     * Every message is kept in the cache; writeLog below is the same entry point under another
     * name.
     */
    fun logToConsole(message: String) = orderLog.putCache(message)

    fun writeLog(message: String) = logToConsole(message)

    /** The order the order screen is paying (its log is sent under it). */
    fun setOrderNo(orderNo: String) = orderLog.removeCache(orderNo)

    // ui: the theme changed on the page
    fun themeDidChange(themeId: String?) = viewModelScope.launch { themeFlow.emit(themeId) }

    /**
     * Only logs the outcome of one analytics send. The success line includes the event name and
     * values it was built with, while the failure line logs the error code and description alone.
     */
    class EventSendCallback internal constructor(
        private val eventName: String, private val eventValue: Map<String, *>
    ) : AppsFlyerEventListener
    {
        override fun onSuccess()
        {
            AppLogger.log("Event sent successfully. eventName = $eventName, eventValue = $eventValue")

        }

        override fun onError(errorCode: Int, errorDescription: String)
        {
            AppLogger.log("Event failed to be sent: Error code: $errorCode \nError description: $errorDescription")
        }
    }
}
