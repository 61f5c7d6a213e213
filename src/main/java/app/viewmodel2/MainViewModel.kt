/*
 * Keeps a theme-drawer nudge spec mapped from the calendar repository's flow and decides when to
 * emit nudge events. It also forwards click and custom events to the reporting API, AppsFlyer and
 * Firebase. observeUiSpec must run and deliver a value before emitNudgeEvent does anything,
 * because that method returns early while the spec is null. URL and nudge events go out through
 * shared flows with no replay, so only collectors already subscribed receive them.
 */
package app.viewmodel2

import app.analytics.FirebaseAnalyticsService
import analytics.store.ReportingApi
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.analytics.dortalor.DrataRexEvent
import app.result2.LogChannel
import app.util2.launchSafely
import com.ralrivan.data.repository.CalendarRepository
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.ToggleRepository
import event.LogEvent
import galtebex.DrataRexUISpec
import galtebex.ThemeScreenUISpec
import galtebex.GalteBexMapper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import java.time.LocalDate
import analytics.store.fetchWithParams
import app.analytics.trackEvent
import app.config2.excludedPages

class MainViewModel @javax.inject.Inject constructor(

    private val appConfigRepository: LocationRepository,
    private val jaldeRoRepository: ToggleRepository,
    private val loggingRepository: ReportingApi,
    private val uiSpecRepository: CalendarRepository,
    private val appsFlyerService: AnalyticsTracker,
    private val firebaseAnalyticsService: FirebaseAnalyticsService
) : ViewModel() {

    /**
     * Overwritten on each calendar emission and read by emitNudgeEvent.
     */
    private var uiSpec: DrataRexUISpec? = null

    private val _urlEvents = MutableSharedFlow<String>()
    val urlEvents = _urlEvents.asSharedFlow()

    // (themeScreenList, eventName) — eventName 이 null 이면 자동 트리거
    private val _trackEvents = MutableSharedFlow<Pair<List<ThemeScreenUISpec>, String?>>()
    val trackEvents = _trackEvents.asSharedFlow()

    fun observeUiSpec() {
        viewModelScope.launchSafely {
            uiSpecRepository.observeCalendar().collectLatest {
                uiSpec = GalteBexMapper.toDrataRexUISpec(it)
            }
        }
    }

    private suspend fun canShowNudge(count: Int) : Boolean {
        val today = LocalDate.now()
        val nudgeDates = uiSpecRepository.fetchCalendar()
        // No nudge if today is already recorded or the recorded dates have reached the limit. For
        // example, with count 3 and two earlier dates it returns true, and with three dates it
        // returns false.
        return when {
            today in nudgeDates -> false
            nudgeDates.size >= count -> false
            else -> true
        }
    }

    private fun loadNudgeDates() {
        viewModelScope.launchSafely {
            val today = LocalDate.now()
            // Passes the stored dates plus today to fetchByDates in its own coroutine, so the
            // caller does not wait for it.
            uiSpecRepository.fetchByDates(uiSpecRepository.fetchCalendar() + today)
        }
    }

    private fun trackClick(event: LogEvent, url: String) {
        viewModelScope.launchSafely {
            // Calling collect() with no action is what runs the returned flow; the event goes out
            // with its entry and click sources as params.
            loggingRepository.fetchWithParams(
                event = event.eventName,
                params = mapOf(
                    "entry_source" to event.eventProperty.entrySource,
                    "click_source" to event.eventProperty.clickSource
                ),
                url = url,
                channel = LogChannel.OY_AMP,
            ).collect()
        }
    }

    // AppsFlyer 테마서랍 클릭 트래킹
    private fun logAppsFlyerDrataRex(name: String) {
        appsFlyerService.trackEvent(
            "af_theme_drawer_click",
            mapOf("af_theme_drawer_nm" to name)
        )
    }

    // Firebase Analytics 테마서랍 클릭 트래킹  
    private fun logFirebaseDrataRex(name: String) {
        firebaseAnalyticsService.logEvent(
            eventName = "theme_drawer_click",
            params = androidx.core.os.bundleOf("af_theme_drawer_nm" to name)
        )
    }

    /**
     * Sends the click log for the spec's log event, then records the spec id with AppsFlyer and
     * Firebase under the same parameter key.
     */
    fun trackDrataRexOpen(uiSpec: ThemeScreenUISpec, url: String) {
        trackClick(uiSpec.log, url)
        
        // AppsFlyer 추적
        logAppsFlyerDrataRex(uiSpec.id)
        
        // Firebase 추적
        logFirebaseDrataRex(uiSpec.id)
    }

    fun trackJaldeRoEvent(event: DrataRexEvent) {
        viewModelScope.launchSafely {
            // A missing url is sent as an empty string.
            loggingRepository.fetchWithParams(
                event = event.eventName,
                params = event.params,
                url = event.url ?: "",
                channel = LogChannel.OY_AMP
            ).collect()
        }
    }

    fun openUrl(url: String) {
        viewModelScope.launchSafely {
            // If no subscriber is collecting, emit returns at once and the URL is lost.
            _urlEvents.emit(url)
        }
    }

    fun dismissNudges() {
        jaldeRoRepository.setEnabled(false)
    }

    fun isIntroPopupEvent(eventName: String): Boolean =
        eventName == "main_intropopup"

    /**
     * False for a null url or an empty exclusion list; otherwise true when the url contains any
     * excluded fragment.
     */
    fun isExcludedPage(url: String?): Boolean =
        appConfigRepository.getTermsSummary().excludedPages.any { url?.contains(it) == true }

    /**
     * [eventName] 가 null 이면 자동 트리거(조건 체크 후),
     * non-null 이면 수동 트리거로 처리.
     */
    fun emitNudgeEvent(eventName: String? = null) {
        viewModelScope.launchSafely {
            val spec = uiSpec ?: return@launchSafely
            // The auto trigger checks the date limit, records today and emits with a null name; a
            // named trigger skips every check.
            when (eventName) {
                null -> {
                    if (!canShowNudge(spec.drataRexAutoOpenCount)) return@launchSafely
                    loadNudgeDates()
                    _trackEvents.emit(spec.themeScreenList to null)
                }
                else -> _trackEvents.emit(spec.themeScreenList to eventName)
            }
        }
    }
}
