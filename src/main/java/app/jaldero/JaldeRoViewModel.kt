/*
 * Drives a screen that shows a web page with a tab bar and a live-event banner, and exposes its
 * state to the UI as flows. loadJaldeRo starts three collectors. One maps the calendar to a
 * theme-screen key and reloads the tabs when that key changes. One hides the banners or stops
 * loading according to the URL state. One feeds live info and the countdown timer. Tab lists come
 * from loadTabs or setMallIdAndLoad, which share tabsJob so that only the latest collector writes.
 * Tab clicks, banner clicks and banner closes emit WebAction events on navigationEventFlow and
 * send analytics through sendLog.
 */
package app.jaldero

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.store.ReportingApi
import app.analytics.AnalyticsTracker
import app.analytics.AppsFlyerEventListener
import app.analytics.EventParams
import app.analytics.FirebaseAnalyticsService
import app.analytics.dortalor.BannerClickEvent
import app.analytics.dortalor.BannerCloseEvent
import app.live.LiveInfo
import app.live.JaldeRoContentData
import app.logging.AppLogger
import app.misc.JaldeRoUseCase
import app.misc.UrlStateUseCase
import app.result2.AnalyticsEvent
import app.result2.LogChannel
import galtebex.GalteBexMapper
import app.ui.tab.TabStateMapper
import app.ui.tab.TabUiState
import app.url.ServerUrls
import app.util2.ParamUtil
import app.util2.launchSafely
import com.ralrivan.data.repository.CalendarRepository
import com.ralrivan.data.repository.ToggleRepository
import device.AppUtils
import device.UrlUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import analytics.store.sendPageRequest
import app.analytics.trackEvent
import app.url.getBaseUrl
import galtebex.themeScreens

class JaldeRoViewModel @javax.inject.Inject constructor(
    private val uiSpecRepository: CalendarRepository,
    private val getJaldeRoDataUseCase: JaldeRoUseCase,
    private val checkAppConfigUrlUseCase: UrlStateUseCase,
    private val jaldeRoRepository: ToggleRepository,
    private val loggingRepository: ReportingApi,
    private val appsFlyerService: AnalyticsTracker,
    private val firebaseAnalyticsService: FirebaseAnalyticsService,
) : ViewModel() {
    /**
     * Tabs shown in the bar. The two loaders replace this list, while selectTabInternal and
     * syncTabSelection patch it, keeping the order and changing only selected and redDotEnabled.
     */
    private val tabUiState = MutableStateFlow<List<TabUiState>>(emptyList())
    /**
     * Written by loadJaldeRo and setCurrentUrl. It is read by buildLiveUrl for the t_page
     * parameter and as targetUrl in the banner click and close logs.
     */
    private var currentUrl: String = ""
    /**
     * This matches the fallback key in loadJaldeRo, so a URL with no matching theme screen never
     * triggers loadTabs at startup.
     */
    private var currentTabsCacheKey = "ralrivan"
    /**
     * Held so that each new loadTabs or setMallIdAndLoad cancels the previous observeDates
     * collector; otherwise two collectors for different keys could overwrite tabUiState in turn.
     */
    private var tabsJob: Job? = null
    /**
     * Cancelled on each loadJaldeRo call, so only the calendar collector for the latest URL
     * decides the tab key.
     */
    private var calendarJob: Job? = null

    val tabUiSpecFlow = tabUiState.asStateFlow()

    /**
     * Has no replay, so a theme id emitted by setThemeId while nothing collects is not delivered
     * to later collectors.
     */
    private val themeIdFlow = MutableSharedFlow<String>()
    val themeIdSharedFlow = themeIdFlow.asSharedFlow()

    /**
     * Starts with an empty title and URL and with both time flags false. buildLiveUrl called
     * before any live info therefore yields a Live_ key and an empty target path.
     */
    private val jaldeRoUiState = MutableStateFlow(
        LiveInfo(
            contentInfo = JaldeRoContentData(
                liveContentTitle = "",
                targetUrl = "",
            ),
            isOnAirTime = false,
            isTimerTime = false,
            timeDiffUntilLive = 0,
        ),
    )
    val uiState = jaldeRoUiState.asStateFlow()

    /**
     * Has no replay, so a WebAction emitted while the screen is not collecting is lost.
     */
    private val navigationEvent = MutableSharedFlow<WebAction>()
    val navigationEventFlow = navigationEvent.asSharedFlow()

    /**
     * setBannerVisibility stores its isSuper argument first and isDefault second; the initial
     * value is (true, false).
     */
    private val isBannerShownInSuper = MutableStateFlow(Pair(true, false))
    val isBothBannerShown = isBannerShownInSuper.asStateFlow()

    private val showLoading = MutableStateFlow(false)
    val isLoading = showLoading.asStateFlow()

    /**
     * Milliseconds left before the live starts. The timer updates it on each tick and resets it to
     * 0 when it finishes.
     */
    private val _timeDiff = MutableStateFlow(0L)
    val timeDiff = _timeDiff.asStateFlow()
    private var countDownTimer: CountDownTimer? = null

    private val _selectedTabIndex = MutableStateFlow<Int?>(0)
    val selectedTabIndex = _selectedTabIndex.asStateFlow()

    /** The tab bar's top in the window (null while it is hidden); the page keeps clear of it. */
    private val tabBarTop = MutableStateFlow<Int?>(null)
    val tabBarTopState = tabBarTop.asStateFlow()

    fun onTabBarPositioned(top: Int?) {
        tabBarTop.value = top
    }

    /** The page the screen shows (the live banner's link names it). */
    fun setCurrentUrl(url: String) {
        currentUrl = url
    }

    /** Shows or hides the tab bar's bottom banners (a page without the tab bar hides them). */
    fun setTabBarVisibility(visible: Boolean, isAnimated: Boolean) = setBannerVisibility(visible, isAnimated)

    fun setBannerVisibility(isSuper: Boolean, isDefault: Boolean) {
        isBannerShownInSuper.value = isSuper to isDefault
    }

    /**
     * Replaces the stored red-dot id list and applies it to the current tabs at once. If the tabs
     * are still empty this changes nothing, so observeTabSelection applies it again later.
     */
    fun updateTabIds(tabIdList: List<String>) {
        TabIdStore.instance.setTabIds(tabIdList)
        syncTabSelection()
    }

    /**
     * Waits for the first non-empty tab list, syncs the red dots once, then ends. After that,
     * loadTabs carries redDotEnabled over from the previous list instead of rereading the store.
     */
    fun observeTabSelection() {
        launchSafely(viewModelScope) {
            tabUiSpecFlow
                .filter { it.isNotEmpty() }
                .first()
            syncTabSelection()
        }
    }

    // Red dots follow the tab ids kept in the store.
    private fun syncTabSelection() {
        val tabIds = TabIdStore.instance.getTabIds()
        tabUiState.update { tabs ->
            tabs.map { tab -> tab.copy(redDotEnabled = tabIds.contains(tab.id)) }
        }
    }

    /**
     * Removes the id from the shared store, then derives the red dots for all tabs again from the
     * store.
     */
    private fun removeTabId(tabId: String) {
        TabIdStore.instance.removeTabId(tabId)
        syncTabSelection()
    }

    fun setSelectedIndex(index: Int?) {
        _selectedTabIndex.update { index }
    }

    /**
     * Cancels any running timer first, so repeated countdown info restarts the countdown instead
     * of stacking timers. Example: diffUntilStart 5000 ticks at roughly 5000, 4000 and so on, then
     * calls onFinish.
     */
    private fun startTimer(diffUntilStart: Long) {
        countDownTimer?.cancel()
        _timeDiff.value = diffUntilStart
        countDownTimer = object :
            CountDownTimer(diffUntilStart, 1000L) {
            // Moves the state from countdown to on-air without waiting for new data from
            // observeJaldeRo.
            override fun onFinish() {
                _timeDiff.value = 0
                jaldeRoUiState.value = jaldeRoUiState.value.copy(
                    isTimerTime = false,
                    isOnAirTime = true,
                )
            }

            override fun onTick(millisUntilFinished: Long) {
                _timeDiff.value = millisUntilFinished
            }
        }
        countDownTimer?.start()
    }

    /**
     * The timer runs outside viewModelScope, so it is cancelled here by hand; the coroutines end
     * with the scope.
     */
    override fun onCleared() {
        super.onCleared()
        countDownTimer?.cancel()
    }

    /**
     * Only clears loading, and only once the repository flag is enabled; it never turns loading
     * on.
     */
    fun refreshLoginState() = launchSafely(viewModelScope) {
        if (jaldeRoRepository.isEnabled()) showLoading.value = false
    }

    fun loadJaldeRo(url: String) {
        currentUrl = url
        calendarJob?.cancel()
        // collectLatest drops work on an older calendar when a newer one arrives. Example: if no
        // theme screen's path matches url, the key is ralrivan and nothing loads. A match with id
        // abc calls loadTabs for abc, which records the key only after it has changed the tabs.
        calendarJob = launchSafely(viewModelScope) {
            uiSpecRepository.observeCalendar().collectLatest { calendar ->
                val uiSpec = GalteBexMapper.toDrataRexUISpec(calendar)
                val matched = uiSpec.themeScreens.firstOrNull {
                    UrlUtils.isSamePath(it.url, url)
                }
                val key = matched?.id ?: "ralrivan"
                if (currentTabsCacheKey != key) {
                    loadTabs(key)
                }
            }
        }
        // Local flag shared by the collectors below. The URL-state collector sets it and the
        // live-info collector reads it, so an error seen first keeps loading off. Nothing in this
        // call resets it.
        var hasError = false
        // A hidden page hides both banners and stops loading. An error stops loading and marks
        // hasError, but leaves the banners as they are.
        launchSafely(viewModelScope) {
            checkAppConfigUrlUseCase.observeUrlState(url)
                .distinctUntilChanged()
                .collectLatest { state ->
                    if (state.isHidden) {
                        setBannerVisibility(false, false)
                        showLoading.value = false
                    }
                    if (state.isError) {
                        showLoading.value = false
                        hasError = true
                    }
                }
        }

        launchSafely(viewModelScope) {
            getJaldeRoDataUseCase.observeJaldeRo().collectLatest { info ->
                if (info != null) {
                    // Example: countdown info, repository flag not enabled and no error gives
                    // true. Once closeNudge enables the flag, later live info keeps loading false.
                    showLoading.value =
                        (info.isTimerTime || info.isOnAirTime) &&
                            !jaldeRoRepository.isEnabled() &&
                            !hasError

                    // The timer starts only for countdown info and before the new info is
                    // published.
                    if (info.isTimerTime) startTimer(info.timeDiffUntilLive)
                    jaldeRoUiState.value = info
                } else {
                    // Null info clears loading but leaves the last info in uiState.
                    showLoading.value = false
                }
            }
        }
    }

    /**
     * Enables the repository flag, which keeps loading false in loadJaldeRo and refreshLoginState.
     * It then asks the page to run its close script and logs the close with the current URL and
     * live title.
     */
    fun closeNudge() = launchSafely(viewModelScope) {
        showLoading.value = false
        jaldeRoRepository.setEnabled(true)
        navigationEvent.emit(
            WebAction.ExecuteScriptEvent("javascript:common.app.setJaldeRoClose()"),
        )
        sendLog(
            BannerCloseEvent(
                targetUrl = currentUrl,
                keyName = uiState.value.contentInfo.liveContentTitle,
            ),
        )
    }

    /**
     * Unlike loadTabs, records the key before loading and replaces the tabs outright, so current
     * selection and red dots are not carried over.
     */
    fun setMallIdAndLoad(id: String) {
        currentTabsCacheKey = id
        tabsJob?.cancel()
        tabsJob = launchSafely(viewModelScope) {
            // Each emission of stored dates repeats the lookup, and getNotices is called only when
            // the map has no entry for id.
            uiSpecRepository.observeDates().collectLatest { stored ->
                val notices = stored[id] ?: uiSpecRepository.getNotices(id)
                tabUiState.update { TabStateMapper.toTabUiStates(notices) }
            }
        }
    }

    /**
     * Navigates to the live URL first, then logs the click to the page log, to AppsFlyer (whose
     * callbacks only write to AppLogger) and to Firebase.
     */
    fun trackHomeClick() = launchSafely(viewModelScope) {
        navigationEvent.emit(
            WebAction.NavigateUrlEvent(buildLiveUrl()),
        )
        sendLog(
            BannerClickEvent(
                targetUrl = currentUrl,
                keyName = uiState.value.contentInfo.liveContentTitle,
            ),
        )
        appsFlyerService.trackEvent(
            "af_live_click_home",
            emptyMap(),
            object : AppsFlyerEventListener {
                override fun onError(errorCode: Int, errorDescription: String) {
                    AppLogger
                        .log(
                            "Event failed to be sent: Error code: $errorCode \nError description: $errorDescription",
                        )
                }

                override fun onSuccess() {
                    AppLogger.log("Event sent successfully. eventName = af_live_click_home")
                }
            },
        )
        firebaseAnalyticsService.logEvent("live_click_home", EventParams.empty())
    }

    /**
     * Only the tab whose id matches becomes selected; an unknown id deselects every tab.
     */
    fun selectTabInternal(tabId: String) {
        tabUiState.update { tabs ->
            tabs.map { tab -> tab.copy(selected = tab.id == tabId) }
        }
    }

    /**
     * The load event is emitted whatever the connectivity. Selection, logging and red-dot removal
     * happen only when the network is available, so an offline click leaves the bar unchanged.
     */
    fun onTabClick(tab: TabUiState, context: Context) {
        launchSafely(viewModelScope) {
            val url = ServerUrls.getBaseUrl() + tab.url
            navigationEvent.emit(WebAction.LoadUrl(url = url))
            if (AppUtils.isNetworkAvailable(context)) {
                selectTabInternal(tab.id)

                val pageInfo = createPageRequest(tab)
                sendLog(pageInfo)

                val properties = mapOf("af_tabbar_nm" to tab.name)
                appsFlyerService.trackEvent("af_tabbar_click", properties)
                firebaseAnalyticsService.logEvent("tabbar_click", ParamUtil.toEventParams(properties))

                if (tab.redDotEnabled) {
                    removeTabId(tab.id)
                }
            }
        }
    }

    fun setThemeId(themeId: String) {
        launchSafely(viewModelScope) {
            themeIdFlow.emit(themeId)
        }
    }

    /**
     * Launches its own coroutine, so callers do not wait for it. collect runs the request flow to
     * its end and ignores its values, and a null url is sent as an empty string.
     */
    private fun sendLog(event: AnalyticsEvent) = launchSafely(viewModelScope) {
        loggingRepository
            .sendPageRequest(event.eventName, event.params, event.url ?: "", event.logChannel)
            .collect()
    }

    /**
     * Builds an event from the tab's log data: the page id becomes the event name, the entry and
     * click sources become params, and the tab url and the OY_AMP channel are set.
     */
    private fun createPageRequest(tabInfo: TabUiState): AnalyticsEvent {
        return object : AnalyticsEvent {
            override val eventName: String = tabInfo.logEvent.pageId
            override val params: Map<String, String> = mapOf(
                "entry_source" to tabInfo.logEvent.source.entrySource,
                "click_source" to tabInfo.logEvent.source.clickSource,
            )
            override var url: String? = tabInfo.url
            override val logChannel: LogChannel = LogChannel.OY_AMP
        }
    }

    /**
     * Merges a newly mapped tab list into the current one. A tab whose id already exists keeps its
     * selected and redDotEnabled flags, a new id takes the mapper's values, and a tab missing from
     * the new list is dropped. If the mapped list equals the current one, nothing is written and
     * the key stays unchanged.
     */
    private fun loadTabs(url: String) {
        tabsJob?.cancel()
        tabsJob = launchSafely(viewModelScope) {
            uiSpecRepository.observeDates().collectLatest { stored ->
                val notices = stored[url] ?: uiSpecRepository.getNotices(url)
                val loadedTabs = TabStateMapper.toTabUiStates(notices)
                if (tabUiState.value == loadedTabs) return@collectLatest
                tabUiState.update { currentTabs ->
                    loadedTabs.map { tab ->
                        currentTabs.firstOrNull { it.id == tab.id }
                            ?.let { tab.copy(selected = it.selected, redDotEnabled = it.redDotEnabled) }
                            ?: tab
                    }
                }
                // Recording the key after the update stops the calendar collector in loadJaldeRo
                // from calling loadTabs again for the same key.
                currentTabsCacheKey = url
            }
        }
    }

    /**
     * Example: currentUrl /event?x=1, a countdown state, title Show and targetUrl live/1 give the
     * base URL plus /m/live/1?, followed by the query string ParamUtil builds from t_page=/event,
     * t_click and t_banner_name=Countdown_Show. A targetUrl that already contains ? is joined with
     * & instead.
     */
    private fun buildLiveUrl(): String {
        val currentState = uiState.value
        val liveTitle = currentState.contentInfo.liveContentTitle
        val targetUrl = currentState.contentInfo.targetUrl
        val pageName = currentUrl
        val lpUrlFirst = pageName.substringBefore("?")
        val keyName =
            if (currentState.isTimerTime) "Countdown_$liveTitle" else "Live_$liveTitle"
        val queryParams = mapOf(
            "t_page" to lpUrlFirst,
            "t_click" to "하단배너_클릭",
            "t_banner_name" to keyName,
        )
        val queryString = ParamUtil.toQueryString(queryParams)
        val delimiter = if (targetUrl.contains("?")) "&" else "?"
        return "${ServerUrls.getBaseUrl()}/m/${targetUrl}${delimiter}${queryString}"
    }
}
