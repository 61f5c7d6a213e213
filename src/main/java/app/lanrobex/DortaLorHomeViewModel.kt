/*
 * Holds the state for a home screen built from tabs and keeps the user's membership and personal
 * mode data up to date. Two collectors start at construction: one turns repository tabs into tab
 * items, and one turns personal mode results into a UI state that also serves as the login flag.
 * Click handlers read that state, call repositories and send one navigation event through a shared
 * flow. Setters store UI values such as pager, scale and scroll, and the public getters expose
 * them unchanged.
 */
package app.lanrobex

import app.cycle.PersonalModeTheme
import app.routes.from
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.analytics.dortalor.BaseTrackingEvent
import app.cycle.TodayWidgetData
import app.cycle.DortaLorHomeTabLayoutData
import effect.DortaLorHomeTabItem as HomeTabItem
import effect.NavigationEvent
import effect.DortaLorPagerTransitionState as PagerTransitionState
import effect.RetryEvent
import effect.ShowEvent
import effect.UpdateWidgetEvent
import app.logging.AppLogger
import app.misc.GetDortaLorPeriodDataUseCase
import app.misc.LoginSyncUseCase
import app.misc.DortaLorDateFetcher
import app.util2.launchSafely
import app.webfragment.DrataRexViewModel
import app.webview3.CyclePhase
import app.webview3.ProfileType
import app.webview3.DortaLorMenuType
import analytics.store.ReportingApi
import com.ralrivan.core.network.ApiResult
import com.ralrivan.data.repository.HomeRepository
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.MarkerRepository
import com.ralrivan.data.repository.ProfileRepository
import com.ralrivan.data.repository.SyncRepository
import com.ralrivan.presentation.dortalor.SetShowRedDotUseCase
import com.ralrivan.presentation.dortalor.ShouldDisplayRedDotUseCase
import com.ralrivan.presentation.dortalor.ShouldDisplayDortaLorTooltipUseCase
import com.ralrivan.presentation.webview.jsinterface.model.DortaLorPersonalModeData
import statusbar.UiState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*

class DortaLorHomeViewModel @javax.inject.Inject constructor(
    private val dortaLorPeriodRepository: HomeRepository,
    private val getDortaLorPeriodDataUseCase: GetDortaLorPeriodDataUseCase,
    private val loggingRepository: ReportingApi,
    private val dortaLorHomeRepository: MarkerRepository,
    private val dortaLorPersonalWidgetRepository: ProfileRepository,
    private val fetchDortaLorSymptomUseCase: DortaLorDateFetcher,
    private val fetchPersonalWidgetDataUseCase: LoginSyncUseCase,
    private val userRepository: SyncRepository,
    private val shouldDisplayTooltipUseCase: ShouldDisplayDortaLorTooltipUseCase,
    private val shouldDisplayRedDotUseCase: ShouldDisplayRedDotUseCase,
    private val setShowRedDotUseCase: SetShowRedDotUseCase,
    appConfigRepository: LocationRepository,
): DrataRexViewModel(appConfigRepository) {

    // Tab items built by loadSymptoms; each new repository emission replaces the whole list, and
    // resetState empties it.
    private val _symptoms = MutableStateFlow<List<HomeTabItem>>(emptyList())
    private val symptomsFlow = _symptoms.asStateFlow()

    // Empty until fetchPersonalMode gets its first result; later overwritten by checkPersonalMode,
    // setPersonalMode and resetState.
    private val _personalModeFlow = MutableStateFlow<UiState<DortaLorPersonalModeData>>(UiState.Empty)
    private val personalModeFlow = _personalModeFlow.asStateFlow()

    // Never exposed; isLoggedIn reads it alone, and only fetchPersonalMode writes it: Success
    // after a successful result, Error after a failed one.
    private val _refreshWidgetStateFlow = MutableStateFlow<UiState<Unit>>(UiState.Empty)

    // Themes from the last successful personal mode result, or an empty list when that result had
    // none.
    private val _symptomsMap = MutableStateFlow<List<PersonalModeTheme>>(emptyList())
    private val symptomsMap = _symptomsMap.asStateFlow()

    // Indices of selected tabs; setSelectedIndices replaces the whole set.
    private val _selectedSymptom = MutableStateFlow<Set<Int>>(emptySet())
    // Combining with the tab list sends the current selection again each time the tabs change, so
    // collectors can apply it to the new list; the result is a cold Flow, not a StateFlow.
    private val selectedSymptom = _selectedSymptom.combine(_symptoms) {
        selectedSymptom, _ -> selectedSymptom
    }

    // setHeaderState replaces this state as a whole, never one field at a time.
    private val _pagerState = MutableStateFlow(PagerTransitionState(0, 0, false))
    private val pagerStateFlow = _pagerState.asStateFlow()

    // No replay and no buffer, so an event sent while nothing collects is lost, and emit suspends
    // until every current subscriber has taken it.
    private val _navigationEvents = MutableSharedFlow<UpdateWidgetEvent>()
    private val navigationEvents = _navigationEvents.asSharedFlow()

    private val _scaleFactor = MutableStateFlow(0f)
    private val scaleFactor = _scaleFactor.asStateFlow()

    private val _spacingFactor = MutableStateFlow(0f)
    private val spacingFactor = _spacingFactor.asStateFlow()

    private val _scrollPosition = MutableStateFlow(0)
    private val scrollPosition = _scrollPosition.asStateFlow()

    // -1 means no tab is selected until setSelectedTab is called.
    private val _currentTab = MutableStateFlow(-1)
    private val currentTab = _currentTab.asStateFlow()

    // Carries the single navigation event chosen by each click handler.
    private val _uiEvents = MutableSharedFlow<NavigationEvent>()
    private val uiEvents = _uiEvents.asSharedFlow()

    private val _homeTabRefreshCall = MutableSharedFlow<RetryEvent>()
    private val homeTabRefreshCall = _homeTabRefreshCall.asSharedFlow()

    private val _periodWidgetNotices = MutableSharedFlow<ShowEvent>()
    private val periodWidgetNotices = _periodWidgetNotices.asSharedFlow()

    // Each collector stays suspended for as long as its flow lives, so the two run in separate
    // coroutines; in one coroutine the second would never start.
    init {
        viewModelScope.launchSafely {
            loadSymptoms()
        }

        viewModelScope.launchSafely {
            fetchPersonalMode()
        }
    }

    // Makes sure only one period data collector runs; onCompletion clears it, so a later call can
    // start a new one once the flow ends, fails or is cancelled.
    private var isObservingPeriodData = false

    private fun observePeriodData() {
        if (isObservingPeriodData) return
        isObservingPeriodData = true
        viewModelScope.launchSafely {
            // onCompletion comes before catch, so the flag is cleared on errors as well; catch
            // then swallows the error, and every emitted value only triggers a period widget
            // update.
            getDortaLorPeriodDataUseCase()
                .onCompletion { isObservingPeriodData = false }
                .catch { }
                .collectLatest {
                    _navigationEvents.emit(UpdateWidgetEvent.UpdatePeriodWidget)
                }
        }
    }

    // Returns null when the profile result is not a Success holding TodayWidgetData, or when the
    // cycle state or its phase is null; otherwise it reports whether the phase maps to
    // MENSTRUATING.
    private suspend fun isMenstruating(): Boolean? {
        val state = dortaLorPersonalWidgetRepository.saveProfile()
        val cycleState = ((state as? UiState.Success)?.data as? TodayWidgetData)
            ?.cycleState ?: return null

        val resolvedPhase = cycleState.userMensesCycleState ?: return null
        return CyclePhase.from(resolvedPhase) == CyclePhase.MENSTRUATING
    }

    // True only after a successful personal mode result; Empty before the first result counts as
    // logged out.
    private fun isLoggedIn() = _refreshWidgetStateFlow.value is UiState.Success

    // Collects repository events for the life of the ViewModel; collectLatest drops work on an
    // older result once a newer one arrives.
    private suspend fun fetchPersonalMode() {
        dortaLorHomeRepository.observeEvents().collectLatest { result ->
            when (result) {
                is ApiResult.SuccessResult -> {
                    val personalModeData = result.data
                    // A missing theme list, cycle state or personal mode becomes an empty list or
                    // empty string, so consumers never get nulls.
                    val personalModeThemes = personalModeData.personalModeThemes ?: emptyList()
                    _symptomsMap.value = personalModeThemes
                    _personalModeFlow.value = UiState.Success(
                        DortaLorPersonalModeData(
                        userMensesCycleState = personalModeData.userMensesCycleState ?: "",
                        userPersonalMode = personalModeData.userPersonalMode ?: "",
                        isDortaLorMember = personalModeData.isDortaLorMember
                    )
                    )
                    _refreshWidgetStateFlow.value = UiState.Success(Unit)
                }
                is ApiResult.ErrorResult -> {
                    _personalModeFlow.value = UiState.Error(result.throwable)
                    // A fresh Throwable is enough here because isLoggedIn checks only the state
                    // type; the real cause stays in the personal mode state.
                    _refreshWidgetStateFlow.value = UiState.Error(Throwable())
                }
            }
        }
    }

    // A null tab name becomes an empty string; the red dot needs both the isNew flag and the use
    // case, and because of && a tab with isNew false never calls the use case.
    private suspend fun loadSymptoms() {
        dortaLorHomeRepository.observeState().collectLatest {
            val formatSymptoms = it.map { tab ->
                val tabName = tab.name ?: ""
                HomeTabItem(
                    showRedDot = tab.isNew && shouldDisplayRedDotUseCase.shouldDisplayRedDot(tabName),
                    name = tabName,
                    url = tab.url,
                    showToolTip = !tab.tooltip.isNullOrEmpty(),
                    tooltipMessage = tab.tooltip ?: ""
                )
            }
            // StateFlow skips lists equal to the current one, so an unchanged repository emission
            // does not notify collectors.
            _symptoms.value = formatSymptoms
        }
    }

    // Logged out gives an error toast with RetryApi. With a Success state, isSyncing() false gives
    // the login screen for the calendar menu; otherwise members go to the calendar and others to
    // the join screen, with the click label picked by the button source.
    fun onTabClicked(tabTitle: String, isDortaLorButton: Boolean) {
        viewModelScope.launchSafely {
            val event = if (isLoggedIn().not()) {
                NavigationEvent.ClickedErrorToast(RetryEvent.RetryApi)
            } else when (val it = _personalModeFlow.value) {
                is UiState.Success -> if (userRepository.isSyncing().not()) NavigationEvent.LoginScreen(
                    menuType = DortaLorMenuType.CALENDAR
                ) else if (it.data.isDortaLorMember) NavigationEvent.CalendarTab
                else NavigationEvent.JoinScreen(
                    mapOf(
                        "t_page" to tabTitle,
                        "t_click" to if (isDortaLorButton) "플로팅_캘린더버튼" else "네비게이션_캘린더버튼"
                    )
                )

                else -> null
            }
            // Empty or Error personal mode state yields null, and no event is sent.
            event?.let { _uiEvents.emit(it) }
        }
    }

    // Suspends in the caller's scope; a missing or unknown click_type still runs checkPersonalMode
    // before falling through every branch.
    suspend fun handleClickEvent(data: Bundle, tabTitle: String) {
        val clickType = data.getString("click_type")
        val isPersonalModeActive = checkPersonalMode(clickType)
        when (clickType) {
            "CALENDAR" -> {
                // Non-members get the join screen with the navigation calendar label; members go
                // straight to the calendar tab.
                if (isPersonalModeActive.not())
                    _uiEvents.emit(
                        NavigationEvent.JoinScreen(
                            mapOf(
                                "t_page" to tabTitle,
                                "t_click" to "네비게이션_캘린더버튼"
                            )
                        )
                    )
                else
                    _uiEvents.emit(NavigationEvent.CalendarTab)
            }

            "SETTING" -> {
                // Same gate as the calendar branch, but leading to the settings screen or the join
                // screen with the settings label.
                if (isPersonalModeActive)
                    _uiEvents.emit(NavigationEvent.SettingScreen)
                else
                    _uiEvents.emit(
                        NavigationEvent.JoinScreen(
                            mapOf(
                                "t_page" to tabTitle,
                                "t_click" to "네비게이션_설정버튼"
                            )
                        )
                    )
            }

            "URL" -> {
                // A denied check or a missing redirectUrl ends the call without any event.
                if (isPersonalModeActive.not()) return

                val redirectUrl = data.getString("redirectUrl") ?: return
                AppLogger.instance.log(
                    this@DortaLorHomeViewModel.javaClass.simpleName,
                    " redirectUrl $redirectUrl"
                )
                // The caller stays suspended for 500 ms before the redirect event is sent.
                delay(500)

                _uiEvents.emit(
                    NavigationEvent.RedirectUrlLoad(
                        url = redirectUrl
                    )
                )
            }
        }
    }

    // For example, a URL click by a member whose personal mode is non-empty returns false; a URL
    // click by a non-member returns true; a calendar click by a non-member returns false.
    private suspend fun checkPersonalMode(clickType: String?): Boolean {
        // Refreshes the membership data; URL clicks are allowed unless a member already has a
        // personal mode set, other clicks require membership
        var isDortaLorMember = true
        var isUrlAllowed = true

        // Called on every click; the result is copied into a Success state so isDortaLorMember2
        // and getPersonalModeLabel see it, and is used only for the return value when the state is
        // not Success.
        val personalData = dortaLorHomeRepository.fetchEvents()
        val currentData = _personalModeFlow.value
        if (currentData is UiState.Success) {
            val updatedData = currentData.data.copy(
                isDortaLorMember = personalData.isDortaLorMember,
                userPersonalMode = personalData.personalMode
            )
            _personalModeFlow.value = UiState.Success(updatedData)
        }

        if (clickType == "URL") {
            if (personalData.isDortaLorMember)
                isUrlAllowed = personalData.personalMode.isNullOrEmpty()
        } else {
            isDortaLorMember = personalData.isDortaLorMember
        }
        return isDortaLorMember && isUrlAllowed
    }

    // The two launches run on their own, so the period sync and the URL check may finish in either
    // order.
    fun onUrlChanged(url: String) {
        syncPeriodData()
        checkDortaLorUrl(url)
    }

    private fun checkDortaLorUrl(url: String) {
        viewModelScope.launchSafely {
            // Plain substring match, so any URL containing this path counts, whatever else it
            // contains.
            if (url.contains("/m/mtn/dortalor")) {
                _navigationEvents.emit(UpdateWidgetEvent.UpdatePersonalWidget)
            }
        }
    }

    // Follows the same decision order as onTabClicked, with the settings menu, the settings screen
    // and a settings click label.
    fun onSettingClicked(tabTitle: String) {
        viewModelScope.launchSafely {
            val event = if (isLoggedIn().not()) {
                NavigationEvent.ClickedErrorToast(RetryEvent.RetryApi)
            } else when (val it = _personalModeFlow.value) {
                is UiState.Success -> if (userRepository.isSyncing().not()) NavigationEvent.LoginScreen(
                    menuType = DortaLorMenuType.SETTING
                ) else if (it.data.isDortaLorMember) NavigationEvent.SettingScreen
                else NavigationEvent.JoinScreen(
                    mapOf(
                        "t_page" to tabTitle,
                        "t_click" to "설정버튼클릭"
                    )
                )

                else -> null
            }
            event?.let { _uiEvents.emit(it) }
        }
    }

    fun emitLoginStatus() {
        viewModelScope.launchSafely {
            // Logged-in users get a reload of the current web view; logged-out users get RetryApi.
            val isUserLoggedIn = if (isLoggedIn().not()) RetryEvent.RetryApi else RetryEvent.ReloadCurrentWebView
            _homeTabRefreshCall.emit(isUserLoggedIn)
        }
    }

    fun emitLoginPrompt() {
        viewModelScope.launchSafely {
            // Differs from emitLoginStatus only in that logged-in users get a reload of every web
            // view.
            val isUserLoggedIn = if (isLoggedIn().not()) RetryEvent.RetryApi else RetryEvent.ReloadAllWebView
            _homeTabRefreshCall.emit(isUserLoggedIn)
        }
    }

    fun reloadHome() {
        viewModelScope.launchSafely {
            // Any return value is discarded; the tabs change only through the observeState flow
            // collected by loadSymptoms.
            dortaLorHomeRepository.fetchState()
        }
    }

    // Leaves the themes, the login flag, pager, scale, spacing, scroll and selected tab unchanged.
    fun resetState() {
        _symptoms.value = emptyList()
        _personalModeFlow.value = UiState.Empty
        _selectedSymptom.value = emptySet()
    }

    fun scrollToTop() {
        viewModelScope.launchSafely {
            // Sent on the flow that getScrollEventsFlow exposes.
            _periodWidgetNotices.emit(ShowEvent.ShowCalendarEditScreen)
        }
    }

    fun getNavigationEvents() = navigationEvents

    // Starts the period observer only when isSyncing() is true and loadNotices() returns an empty
    // list.
    private fun syncPeriodData() {
        viewModelScope.launchSafely {
            if (userRepository.isSyncing().not()) return@launchSafely
            if (dortaLorPeriodRepository.loadNotices().isEmpty()) {
                observePeriodData()
            }
        }
    }

    suspend fun setRedDot(tab: String) {
        setShowRedDotUseCase.markRedDotShown(tab)
    }

    fun setHeaderState(before: Int, current: Int, isDragging: Boolean) {
        _pagerState.value = PagerTransitionState(before, current, isDragging)
    }

    // Duplicates collapse: setSelectedIndices(2, 2, 5) stores {2, 5}, and a call with no arguments
    // clears the selection.
    fun setSelectedIndices(vararg indexList: Int) {
        _selectedSymptom.value = indexList.toSet()
    }

    suspend fun shouldShowTooltip(tab: String) = shouldDisplayTooltipUseCase.shouldDisplay(tab)

    // Each call starts another collector; for every successful result the profile is read again,
    // and a null phase counts as not menstruating.
    fun observeSymptoms() {
        viewModelScope.launchSafely {
            fetchDortaLorSymptomUseCase.fetchToday().collectLatest {
                when (it) {
                    is ApiResult.SuccessResult -> {
                        val symptom = it.data
                        val isPeriod = isMenstruating() ?: false
                        _periodWidgetNotices.emit(ShowEvent.ShowDortaLorSymptomScreen(symptom, isPeriod))
                    }
                    is ApiResult.ErrorResult -> {
                        _periodWidgetNotices.emit(ShowEvent.ShowDialog)
                    }
                }
            }
        }
    }

    // collect() drains the returned flow so the request runs; a null url is sent as an empty
    // string, and the Job is returned.
    fun logEvent(event: BaseTrackingEvent) = viewModelScope.launchSafely {
        loggingRepository.fetchWithParams(
            name = event.eventName,
            eventParams = event.params,
            url = event.url ?: "",
            spaceId = event.logChannel
        ).collect()
    }

    suspend fun fetchPersonalWidget() {
        fetchPersonalWidgetDataUseCase.syncIfLoggedIn()
    }

    // Data Fetch
    fun getSymptomsFlow() = symptomsFlow
    fun getHeaderFlow() = pagerStateFlow
    // Cold flow: each collector runs its own combine over the two state flows.
    fun getSelectedSymptomFlow() = selectedSymptom
    fun getScaleFactorFlow() = scaleFactor
    fun getSpacingFactorFlow() = spacingFactor
    fun getPersonalModeFlow() = personalModeFlow
    fun getScrollPositionFlow() = scrollPosition
    fun getSelectedTabFlow() = currentTab
    fun getUiEventsFlow() = uiEvents
    fun getAuthEventsFlow() = homeTabRefreshCall
    fun getScrollEventsFlow() = periodWidgetNotices
    fun getSymptomItemsFlow() = symptomsMap

    // Sets a Success state without touching the login flag, so isLoggedIn keeps its earlier
    // answer.
    fun setPersonalMode(data: DortaLorPersonalModeData) {
        _personalModeFlow.value = UiState.Success(data)
    }

    fun setSelectedTab(position: Int) {
        _currentTab.value = position
    }

    fun setScaleFactor(value: Float) {
        _scaleFactor.value = value
    }

    fun setSpacingFactor(value: Float) {
        _spacingFactor.value = value
    }

    fun setScrollPosition(value: Int) {
        // The value is set inside a launched coroutine, so it may land after this call returns.
        viewModelScope.launchSafely {
            _scrollPosition.value = value
        }
    }

    // A null context, an unmatched profile type or a non-Success state all give an empty string.
    fun getPersonalModeLabel(context: Context?): String {
        val modeFlow = getPersonalModeFlow()
        val state = modeFlow.value
        return when (state) {
            is UiState.Success -> {
                val userValue = when (ProfileType.from(state.data.userPersonalMode)) {
                    ProfileType.DEFAULT -> context?.getString(R.string.label_normal)
                    ProfileType.LOVE_DAY -> context?.getString(R.string.label_love_day)
                    ProfileType.TEEN -> context?.getString(R.string.label_minor)
                    else -> ""
                } ?: ""

                userValue
            }
            else -> {
                ""
            }
        }
    }

    // False whenever the personal mode state is Empty or Error.
    fun isDortaLorMember2(): Boolean {
        val modeFlow = getPersonalModeFlow()
        val state = modeFlow.value
        return when (state) {
            is UiState.Success -> state.data.isDortaLorMember
            else -> false
        }
    }
}
