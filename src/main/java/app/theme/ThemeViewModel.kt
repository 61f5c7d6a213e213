/*
 * Keeps the theme screen's state as flows and sends its analytics. Title, UI spec, drawer data and
 * cart count are shared flows with no replay, so only collectors active when a value is emitted
 * receive it. The drawer open state is a state flow that holds the latest value. Spec and drawer
 * data come from uiSpecRepository's observed stream, mapped with toDrataRexUISpec. Click and event
 * tracking fans out to the reporting API, AppsFlyer and Firebase.
 */
package app.theme

import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics.store.ReportingApi
import app.analytics.AnalyticsTracker
import app.analytics.dortalor.DrataRexEvent
import app.analytics.dortalor.ThemeEventBase
import app.analytics.dortalor.ThemeHeaderEvent
import app.analytics.dortalor.ThemeHeaderType
import app.result2.LogChannel
import app.util2.launchSafely
import app.webfragment.BaseWebViewModel
import com.ralrivan.data.repository.CalendarRepository
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import device.isSamePath
import event.LogEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import app.analytics.FirebaseAnalyticsService
import galtebex.ThemeScreenUISpec
import galtebex.toDrataRexUISpec

/**
 * 테마 화면 전용 ViewModel
 */
class ThemeViewModel @javax.inject.Inject constructor(
    appConfigRepository: LocationRepository,
    userRepository: SyncRepository,
    themeUrlValidator: ThemeUrlValidator,
    savedStateHandle: SavedStateHandle,
    private val uiSpecRepository: CalendarRepository,
    private val loggingRepository: ReportingApi,
    private val appsFlyerService: AnalyticsTracker,
    private val firebaseAnalyticsService: FirebaseAnalyticsService
) : BaseWebViewModel(
    appConfigRepository, themeUrlValidator,
    userRepository, savedStateHandle
) {
    private val titleFlow = MutableSharedFlow<String>()
    val titleState = titleFlow.asSharedFlow()

    private val uiSpecFlow = MutableSharedFlow<ThemeScreenUISpec?>()
    val uiSpecState = uiSpecFlow.asSharedFlow()

    // pair: galteBexList, url
    private val drawerUrlFlow = MutableSharedFlow<Pair<List<ThemeScreenUISpec>, String>>()
    val drawerUrlState = drawerUrlFlow.asSharedFlow()

    // <cartCount (4자리 이상이면 0), 자릿수>
    private val cartCountFlow = MutableSharedFlow<Pair<Int, Int>>()
    val cartCountState = cartCountFlow.asSharedFlow()


    /**
     * Starts closed and is written by the JS bridge's modal callbacks. Setting the same value
     * again does not re-notify collectors.
     */
    private val drawerOpenFlow = MutableStateFlow(false)

    val drawerOpenState = drawerOpenFlow.asStateFlow()

    private fun logNavigationClick(event: LogEvent, url: String) {
        viewModelScope.launchSafely {
            val params = mapOf(
                "entry_source" to event.source.entrySource,
                "click_source" to event.source.clickSource
            )

            // The returned flow is collected only to run the request; its values are discarded.
            loggingRepository.fetchWithParams(
                screenName = event.eventName,
                trackingParams = params,
                url = url,
                logChannel = LogChannel.OY_AMP)
                .collect()
        }
    }

    private fun logThemeEvent(event: ThemeEventBase) {
        viewModelScope.launchSafely {
            // A missing event url is sent as an empty string, and the channel comes from the event
            // itself.
            loggingRepository.fetchWithParams(
                screenName = event.eventName,
                trackingParams = event.params,
                url = event.url ?: "",
                logChannel = event.logChannel
            ).collect()
        }
    }

    // AF 로깅
    private fun logAppsFlyerDrawerClick(themeId: String) {
        appsFlyerService.logEvent(
            eventName = "af_theme_drawer_click",
            eventValues = mapOf("af_theme_drawer_nm" to themeId)
        )
    }

    private fun logAppsFlyerNavigationClick(event: ThemeEventBase) {
        // Only a header event of type OPEN_THEME_DRAWER yields a value, its themeId; any other
        // event logs nothing to AppsFlyer.
        val params = when {
            event is ThemeHeaderEvent &&
                event.type == ThemeHeaderType.OPEN_THEME_DRAWER -> {
                 event.themeId
            }
            else -> null
        }

        params?.let {
            appsFlyerService.logEvent(
                eventName = "af_navigation_bar_click",
                eventValues = mapOf("af_screen_nm" to it)
            )
        }
    }

    // Firebase 로깅
    private fun logFirebaseDrawerClick(themeId: String) {
        firebaseAnalyticsService.logEvent(
            eventName = "theme_drawer_click",
            params = bundleOf("af_theme_drawer_nm" to themeId)
        )
    }


    private fun logFirebaseNavigationClick(event: ThemeEventBase) {
        // Uses the same filter as the AppsFlyer navigation log, so both services log the same
        // drawer-open header clicks; the param key reuses the AppsFlyer name.
        val params = when {
            event is ThemeHeaderEvent &&
                event.type == ThemeHeaderType.OPEN_THEME_DRAWER -> {
                event.themeId
            }
            else -> null
        }

        params?.let {
            firebaseAnalyticsService.logEvent(
                eventName = "navigation_bar_click",
                params = bundleOf("af_screen_nm" to it)
            )
        }
    }

    fun updateCartCount(count: Int) {
        viewModelScope.launchSafely {
            // Counts digits while ignoring the sign, so 123 gives 3 and -45 gives 2.
            val cartCountText = count.toString().removePrefix("-").length
            // Counts of four or more digits become 0 while the digit count is kept, so 1000 emits
            // (0, 4) and 999 emits (999, 3).
            val cartCount = count.takeIf { cartCountText < 4 } ?: 0
            cartCountFlow.emit(cartCount to cartCountText)
        }
    }

    fun loadUiSpec(url: String) {
        viewModelScope.launchSafely {
            // Each new repository value re-runs the lookup, and collectLatest cancels an emit
            // still waiting on slow collectors. The launched collection keeps running until the
            // view model scope ends.
            uiSpecRepository.observeCalendar().collectLatest {
                val uiSpec = it.toDrataRexUISpec()

                // Emits the first theme whose url has the same path as url, or null when no theme
                // matches.
                uiSpecFlow.emit(uiSpec.themes.find { officialUrl ->
                    officialUrl.url.isSamePath(url)
                })
            }
        }
    }

    fun refreshUiSpec() {
        viewModelScope.launchSafely {
            // Waits for the next non-null spec emitted after this starts, because uiSpecFlow
            // replays nothing; a spec emitted earlier is not seen.
            val uiSpec = uiSpecFlow.filterNotNull().firstOrNull()
            if (uiSpec != null) {
                // The spec's id is used as the title.
                titleFlow.emit(uiSpec.id)
            }
        }
    }

    fun isValidThemeUrl(url: String): Boolean = isValid(url)

    fun selectTheme(url: String) {
        viewModelScope.launchSafely {
            uiSpecRepository.observeCalendar().collectLatest {
                // Pairs the full theme list with the requested url on every repository update.
                drawerUrlFlow.emit(it.toDrataRexUISpec().themes to url)
            }
        }
    }

    fun setDrawerOpen(open: Boolean) {
        drawerOpenFlow.value = open
    }

    fun onUiSpecSelected(uiSpec: ThemeScreenUISpec, url: String) {
        // A single drawer selection is logged to the reporting API, AppsFlyer and Firebase, with
        // the last two keyed by the spec id.
        logNavigationClick(uiSpec.log, url)
        logAppsFlyerDrawerClick(uiSpec.id)
        logFirebaseDrawerClick(uiSpec.id)
    }

    /**
     * 테마 이벤트 추적
     */
    fun trackEvent(event: ThemeEventBase) {
        logThemeEvent(event)
        logAppsFlyerNavigationClick(event)
        logFirebaseNavigationClick(event)
    }

    /**
     * 테마 드로어 이벤트 추적
     */
    fun trackUiEvent(event: DrataRexEvent) {
        viewModelScope.launchSafely {
            // Unlike logThemeEvent, the channel is fixed to OY_AMP whatever the event, and a null
            // url becomes an empty string.
            loggingRepository.fetchWithParams(
                screenName = event.eventName,
                trackingParams = event.params,
                url = event.url ?: "",
                logChannel = LogChannel.OY_AMP
            ).collect()
        }
    }

}
