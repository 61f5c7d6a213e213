/*
 * Drives a bottom navigation bar whose state is held in data-binding observables that the bound
 * views read through the getters. Tab clicks clear badges, send a tab URL with tracking query
 * parameters into the PageStateStore channels, and log the click to the user tracking, logging,
 * AppsFlyer and Firebase back ends. Live-broadcast state comes from three sources:
 * observeBottomNavInfo parses schedule times into shared flags, updateTabsForUrl matches the
 * current URL against configured URL lists, and the bridge calls applyEnabledJson and
 * applyRedDotState apply JSON strings. The timer and banner methods read those shared flags, so
 * they reflect whichever item or URL was processed last.
 */
package com.ralrivan.presentation.navigation.bottom

import android.app.Application
import androidx.core.os.bundleOf
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.ralrivan.presentation.webview.jsinterface.model.IsEnabled
import com.ralrivan.presentation.webview.jsinterface.model.RedDotState
import dagger.hilt.android.EntryPointAccessors
import db.PageStateStore
import db.PageStateStoreImpl
import app.di.AppEntryPoints
import ia.AppConfigRepository
import ia.BottomNavInfoRepository
import analytics.store.ReportingApi
import ia.UserRepository
import ja.GetBottomNavInfoUseCase
import app.util2.launchSafely
import ka.QueryUtil
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import na.BannerEvent
import na.CountdownEvent
import na.DownloadEvent
import na.HomeEvent
import na.LiveEvent
import na.MagazineEvent
import na.MyPageEvent
import na.NativeDownloadEvent
import na.NativeHomeEvent
import na.NavigationEvent
import na.RecentProductEvent
import na.ShutterEvent
import app.logging.AppLogger
import pb.TimeUtil
import w9.WebUrlPolicy

/**
 * Its dependencies are passed into the constructor, while the analytics clients are looked up from
 * the application's Hilt component at construction.
 */
class BottomNavigationViewModel(
    application: Application,
    private val userRepository: UserRepository,
    private val appConfigRepository: AppConfigRepository,
    private val bottomNavInfoRepository: BottomNavInfoRepository,
    private val getBottomNavInfoUseCase: GetBottomNavInfoUseCase,
    private val loggingRepository: ReportingApi,
) : ViewModel() {
    /**
     * Holds the parsed end time of the current live item and stays 0 until observeBottomNavInfo
     * sees an item with all three times; refreshTabVisibility hides the timer once it has expired.
     */
    private var endTime = 0L
    /**
     * These schedule flags are written only by observeBottomNavInfo and are read later by the
     * timer and banner click handlers, which choose their labels from them.
     */
    private var isUpcoming = false
    private var isCountdown = false
    private var isLive = false
    /**
     * Both flags are set only by updateTabsForUrl, from substring matches against the configured
     * URL lists.
     */
    private var isLiveSoon = false
    private var isLiveEnded = false
    /**
     * A non-null handler replaces its tab's default navigation and badge reset; it runs instead of
     * that default path.
     */
    private var homeClickHandler: (() -> Unit)? = null
    private var tabClickHandler: (() -> Unit)? = null
    private var recentProductHandler: (() -> Unit)? = null
    private var myPageHandler: (() -> Unit)? = null
    private var shutterHandler: (() -> Unit)? = null
    private var downloadHandler: (() -> Unit)? = null
    /**
     * Carries the view model's outgoing signals (URLs to load, badge types, countdown end time,
     * live state, config request) to whoever observes the store returned by getPageStateStore.
     */
    private val pageStateStore = PageStateStoreImpl()

    /**
     * Resolved once per view model from the application-level entry point; used only when the
     * banner is clicked.
     */
    private val appsFlyerTracker = EntryPointAccessors
        .fromApplication(
            application.applicationContext,
            AppEntryPoints.AppsFlyerEntryPoint::class.java
        ).appsFlyerTracker()

    private val firebaseAnalytics = EntryPointAccessors
        .fromApplication(
            application.applicationContext,
            AppEntryPoints.FirebaseEntryPoint::class.java
        ).firebaseAnalytics()

    /**
     * Set from outside, these are passed as title and location to every trackEvent call in this
     * class, and pageUrl also feeds the navigation events.
     */
    var pageTitle: String = ""
    var pageUrl: String = ""
    /**
     * Only the native tab bar and the home tab start visible; every other flag starts hidden until
     * a click, config or JSON update sets it.
     */
    private val nativeTabBarVisible = ObservableBoolean(true)
    private val tabRedDotVisible = ObservableBoolean(false)
    private val downloadBadgeVisible = ObservableBoolean(false)
    private val cartBadgeVisible = ObservableBoolean(false)
    private val homeBadgeVisible = ObservableBoolean(false)
    private val recentBadgeVisible = ObservableBoolean(false)
    private val timerVisible = ObservableBoolean(false)
    private val countdownVisible = ObservableBoolean(false)
    private val timerText = ObservableField("")
    /**
     * Path of the latest upcoming live item; onBannerClick appends it after the base URL and
     * "/m/".
     */
    private var currentUrl = ""
    private val homeTabVisible = ObservableBoolean(true)
    private val magazineVisible = ObservableBoolean(false)
    private val recentProductVisible = ObservableBoolean(false)
    private val mypageVisible = ObservableBoolean(false)
    private val bannerVisible = ObservableBoolean(false)
    /**
     * Order is significant: applyRedDotState maps positions 0 to 4 onto specific badges, so a
     * caller that fills this list decides which JSON key drives which badge.
     */
    internal val redDotKeys = mutableListOf<String>()

    /**
     * Builds the tracking query from t_page and t_click, adding t_banner_name only when a banner
     * name is given; the string format itself comes from QueryUtil.toQueryString.
     */
    private fun buildQueryParams(
        pageName: String,
        action: String,
        bannerName: String? = null
    ): String {
        val params = mutableMapOf(
            "t_page" to pageName,
            "t_click" to action
        )
        bannerName?.let { params["t_banner_name"] = it }
        return QueryUtil.toQueryString(params)
    }

    private fun isNativeBottomNavEnabled(): Boolean {
        return bottomNavInfoRepository.isNativeNavEnabled()
    }

    /**
     * The returned flow is collected in viewModelScope, so the logging work is tied to the view
     * model's lifetime and stops when it is cleared.
     */
    private fun emitLiveEvent(event: LiveEvent) {
        launchSafely(viewModelScope) {
            loggingRepository.log(event.eventName, event.params, event.label ?: "", event.action).collect()
        }
    }

    private fun emitNavigation(event: NavigationEvent) {
        launchSafely(viewModelScope) {
            loggingRepository.log(event.eventName, event.params, event.label ?: "", event.action).collect()
        }
    }

    /**
     * The timer shows only when all four hold: the bar is visible, native navigation is off in
     * bottomNavInfoRepository, the live item has not ended, and it is upcoming; for example,
     * visible=true with isLiveEnded=true gives false.
     */
    fun setNativeTabBarVisibility(visible: Boolean) {
        AppLogger.debug(
            "BottomNavigationViewModel",
            "setNativeTabBarVisibility? = $visible"
        )
        nativeTabBarVisible.set(visible)

        launchSafely(viewModelScope) {
            timerVisible.set(visible && !isNativeBottomNavEnabled() && !isLiveEnded && isUpcoming)
        }
    }

    /**
     * The tab red dot is re-read from the repository, and the timer is only ever hidden here,
     * never shown.
     */
    fun refreshTabVisibility() {
        tabRedDotVisible.set(bottomNavInfoRepository.isTabRedDotVisible())

        if (TimeUtil.isExpired(endTime)) {
            timerVisible.set(false)
        }
    }

    /**
     * Matching is by substring; for example, a configured entry "/live" matches the URL
     * "…/live/42". An empty list never matches. Only the first config emission is used for each
     * call.
     */
    fun updateTabsForUrl(url: String) {
        launchSafely(viewModelScope) {
            val config = appConfigRepository.getConfigRequest().first()

            isLiveSoon = config.liveSoonUrls().any { url.contains(it) }
            isLiveEnded = config.liveEndedUrls().any { url.contains(it) }

            // The live and countdown channels receive a true or false result on every call, so a
            // page that does not match clears them.
            pageStateStore.liveChannel().emit(
                config.liveUrls().any { url.contains(it) }
            )
            pageStateStore.countdownVisibleChannel().emit(
                config.countdownUrls().any { url.contains(it) }
            )

            // A live-soon page hides the whole native bar, not just the timer; nothing in this
            // method shows it again.
            if (isLiveSoon) {
                nativeTabBarVisible.set(false)
                timerVisible.set(false)
            }

            if (isLiveEnded) {
                timerVisible.set(false)
            }
        }
    }

    /**
     * Closing the timer also turns native navigation back on and records the closure in the page
     * state store.
     */
    fun onCloseTimerClick() {
        setNativeNavEnabled(true)
        timerVisible.set(false)
        pageStateStore.setTimerClosed(true)

        // The ObservableField may hold null, which becomes the text "null" here and goes into the
        // labels.
        val timerValue = timerText.get().toString()

        // The two checks are independent, so if both flags are set, two tracking events are sent.
        if (isCountdown) {
            trackEvent("라이브하단넛지", "Countdown_닫기 클릭", timerValue, pageTitle, pageUrl)
        }
        if (isLive) {
            trackEvent("라이브하단넛지", "Live_닫기 클릭", timerValue, pageTitle, pageUrl)
        }

        emitLiveEvent(CountdownEvent(pageUrl, timerValue))
    }

    fun onDownloadClick() {
        downloadBadgeVisible.set(false)
        appConfigRepository.setDownloadBadge(false)
        val handler = downloadHandler

        // A registered handler takes over the click; otherwise the tab opens its page.
        if (handler == null || handler.invoke() == null) {
            hideAllBadges()

            // The branch follows the app-config native-nav flag, not the bottomNavInfoRepository
            // flag used for the timer; the native path uses the "H_" click label and the native
            // download URL.
            val event: NavigationEvent = if (appConfigRepository.isNativeNavEnabled()) {
                val params = buildQueryParams("탭바", "H_드로우")
                launchSafely(viewModelScope) {
                    pageStateStore.urlChannel().emit(
                        "${WebUrlPolicy.nativeDownloadUrl()}?$params"
                    )
                }
                trackEvent("탭바", "드로우 클릭", "H_드로우", pageTitle, pageUrl)
                NativeDownloadEvent(pageUrl)
            } else {
                val params = buildQueryParams("탭바", "드로우")
                launchSafely(viewModelScope) {
                    pageStateStore.urlChannel().emit(
                        "${WebUrlPolicy.downloadUrl()}?$params"
                    )
                }
                trackEvent("탭바", "드로우 클릭", "드로우", pageTitle, pageUrl)
                DownloadEvent(pageUrl)
            }

            emitNavigation(event)
        }
    }

    /**
     * For each emitted item, the badge state updates first. The live schedule is processed only
     * when all three time strings are non-empty, and otherwise only the badge changes.
     */
    fun observeBottomNavInfo() {
        launchSafely(viewModelScope) {
            getBottomNavInfoUseCase().collect { item ->
                tabRedDotVisible.set(item.badgeCount() > 0)
                bottomNavInfoRepository.setBadgeVisible(item.badgeCount() > 0)

                if (item.liveStartTime().isNotEmpty() && item.countdownStartTime()
                        .isNotEmpty() && item.endTime().isNotEmpty()
                ) {
                    val countdownTime = TimeUtil.parseTime(item.countdownStartTime())
                    val startTime = TimeUtil.parseTime(item.liveStartTime())
                    endTime = TimeUtil.parseTime(item.endTime())

                    // All three flags come from TimeUtil.isBetween over the parsed times, and each
                    // is recomputed on every complete item.
                    isUpcoming = TimeUtil.isBetween(startTime, endTime)
                    isCountdown = TimeUtil.isBetween(startTime, countdownTime)
                    isLive = TimeUtil.isBetween(countdownTime, endTime)

                    // For an expired item, the timer is hidden and the rest of the work is skipped
                    // for that item only; collection continues with the next emission.
                    if (TimeUtil.isExpired(endTime)) {
                        timerVisible.set(false)
                        return@collect
                    }

                    if (isUpcoming) {
                        currentUrl = item.currentUrl()
                        timerText.set(item.bannerVisible())

                        // Countdown takes precedence: when isCountdown is true, the live-state
                        // channel is not signalled for this item.
                        if (isCountdown) {
                            countdownVisible.set(true)
                            pageStateStore.endTimeChannel().emit(countdownTime)
                        } else if (isLive) {
                            pageStateStore.liveStateChannel().emit(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the mutable list itself typed as List, so callers see later changes to its contents.
     */
    fun getRedDotKeys(): List<String> = redDotKeys

    fun getPageStateStore(): PageStateStore = pageStateStore

    fun getTimerText() = timerText

    /**
     * Follows the same pattern as onDownloadClick: the home badge is cleared and persisted, and
     * the URL, tracking label and event type depend on the app-config native-nav flag.
     */
    fun onHomeClick() {
        homeBadgeVisible.set(false)
        appConfigRepository.setHomeBadge(false)
        val handler = homeClickHandler

        if (handler == null || handler.invoke() == null) {
            hideAllBadges()

            val event: NavigationEvent = if (appConfigRepository.isNativeNavEnabled()) {
                val params = buildQueryParams("탭바", "H_홈")
                launchSafely(viewModelScope) {
                    pageStateStore.urlChannel().emit(
                        "${WebUrlPolicy.nativeHomeUrl()}?$params"
                    )
                }
                trackEvent("탭바", "홈 클릭", "H_홈", pageTitle, pageUrl)
                NativeHomeEvent(pageUrl)
            } else {
                val params = buildQueryParams("탭바", "홈")
                launchSafely(viewModelScope) {
                    pageStateStore.urlChannel().emit(
                        "${WebUrlPolicy.homeUrl()}?$params"
                    )
                }
                trackEvent("탭바", "홈 클릭", "홈", pageTitle, pageUrl)
                HomeEvent(pageUrl)
            }

            emitNavigation(event)
        }
    }

    /**
     * Each config emission, not just the first, forwards its request value to the store for as
     * long as the scope lives.
     */
    fun observeAppConfig() {
        launchSafely(viewModelScope) {
            appConfigRepository.getConfigRequest().collect { config ->
                pageStateStore.requestChannel().emit(config.request())
            }
        }
    }

    fun getNativeTabBarVisible() = nativeTabBarVisible

    fun getDownloadBadgeVisible() = downloadBadgeVisible

    fun getMagazineVisible() = magazineVisible

    fun getRecentBadgeVisible() = recentBadgeVisible

    fun getBannerVisible() = bannerVisible

    fun getTimerVisible() = timerVisible

    fun getMypageVisible() = mypageVisible

    fun getTabRedDotVisible() = tabRedDotVisible

    fun getCartBadgeVisible() = cartBadgeVisible

    fun getRecentProductVisible() = recentProductVisible

    fun getHomeBadgeVisible() = homeBadgeVisible

    fun getHomeTabVisible() = homeTabVisible

    fun getCountdownVisible() = countdownVisible

    /**
     * Example: if pageUrl is "…/p?a=1" and isCountdown is true with timer text "T", then t_page
     * becomes "…/p" and t_banner_name becomes "Countdown_T".
     */
    fun onBannerClick() {
        val timerValue = timerText.get().toString()
        val cleanUrl = pageUrl.substringBefore("?")
        val params = buildQueryParams(
            pageName = cleanUrl,
            action = "하단배너_클릭",
            bannerName = "${if (isCountdown) "Countdown_" else "Live_"}$timerValue"
        )

        // Example: if currentUrl is "event/1?x=1", then "&" is used, giving baseUrl +
        // "/m/event/1?x=1&" + params; without a "?" the params start the query.
        val separator = if (currentUrl.contains("?")) "&" else "?"
        launchSafely(viewModelScope) {
            pageStateStore.urlChannel().emit(
                WebUrlPolicy.baseUrl +
                        "/m/" +
                        currentUrl + separator + params
            )
        }

        if (isCountdown) {
            trackEvent("라이브하단넛지", "Countdown 클릭", timerValue, pageTitle, pageUrl)
        }
        if (isLive) {
            trackEvent("라이브하단넛지", "Live 클릭", timerValue, pageTitle, pageUrl)
        }

        emitLiveEvent(BannerEvent(pageUrl, String.format("%s", timerText.get())))

        // Besides the live event, the banner click is reported to AppsFlyer and Firebase, which no
        // other click in this class does.
        appsFlyerTracker.trackEvent("af_live_click_home", emptyMap())
        firebaseAnalytics.logEvent("live_click_home", bundleOf())
    }

    /**
     * Unlike download and home, the tracking call and navigation event here run even when a
     * registered handler took over the click.
     */
    fun onMagazineClick() {
        downloadBadgeVisible.set(false)
        appConfigRepository.setDownloadBadge(false)
        val handler = tabClickHandler

        if (handler == null || handler.invoke() == null) {
            hideAllBadges()
            val params = buildQueryParams("탭바", "매거진관")
            launchSafely(viewModelScope) {
                pageStateStore.urlChannel().emit(
                    "${WebUrlPolicy.magazineUrl()}?$params"
                )
            }
        }

        trackEvent("탭바", "매거진 클릭", "매거진", pageTitle, pageUrl)
        emitNavigation(MagazineEvent(pageUrl))
    }

    /**
     * There is no badge to clear here, and tracking runs whether or not a handler handled the
     * click.
     */
    fun onMyPageClick() {
        val handler = myPageHandler

        if (handler == null || handler.invoke() == null) {
            hideAllBadges()
            val params = buildQueryParams("탭바", "마이페이지")
            launchSafely(viewModelScope) {
                pageStateStore.urlChannel().emit(
                    "${WebUrlPolicy.myPageUrl()}?$params"
                )
            }
        }

        trackEvent("탭바", "마이페이지 클릭", "마이페이지", pageTitle, pageUrl)
        emitNavigation(MyPageEvent(pageUrl))
    }

    /**
     * This clears and persists the recent-product badge before navigating; as with magazine,
     * tracking runs outside the handler check.
     */
    fun onRecentProductClick() {
        recentBadgeVisible.set(false)
        appConfigRepository.setRecentBadge(false)
        val handler = recentProductHandler

        if (handler == null || handler.invoke() == null) {
            hideAllBadges()
            val params = buildQueryParams("탭바", "최근본상품")
            launchSafely(viewModelScope) {
                pageStateStore.urlChannel().emit(
                    "${WebUrlPolicy.recentProductUrl()}?$params"
                )
            }
        }

        trackEvent("탭바", "최근 본 상품 클릭", "최근 본 상품", pageTitle, pageUrl)
        emitNavigation(RecentProductEvent(pageUrl))
    }

    /**
     * This hides the tab content visibility flags, not the badge flags, which the click methods
     * clear individually.
     */
    fun hideAllBadges() {
        homeTabVisible.set(false)
        magazineVisible.set(false)
        recentProductVisible.set(false)
        bannerVisible.set(false)
        mypageVisible.set(false)
    }

    /**
     * The badge type is passed to the store's observers, and nothing is fetched in this class.
     */
    fun fetchBadgeByType(type: String) {
        launchSafely(viewModelScope) { pageStateStore.badgeTypeChannel().emit(type) }
    }

    fun setNativeNavEnabled(enabled: Boolean) {
        bottomNavInfoRepository.setNativeNavEnabled(enabled)
    }

    /**
     * One flag drives both the live and countdown channels together.
     */
    fun updateLiveBadges(isLive: Boolean) {
        launchSafely(viewModelScope) {
            pageStateStore.liveChannel().emit(isLive)
            pageStateStore.countdownVisibleChannel().emit(isLive)
        }
    }

    /**
     * Restores all five badge observables from the values persisted in appConfigRepository, the
     * same values that the click methods and applyRedDotState write.
     */
    fun syncBadgesFromSettings() {
        downloadBadgeVisible.set(appConfigRepository.getDownloadBadge())
        cartBadgeVisible.set(appConfigRepository.getCartBadge())
        homeBadgeVisible.set(appConfigRepository.getHomeBadge())
        recentBadgeVisible.set(appConfigRepository.getRecentBadge())
        tabRedDotVisible.set(appConfigRepository.getTabRedDot())
    }

    /**
     * If the JSON is malformed or yields null, an exception is thrown, printed and swallowed, and
     * the stored setting stays as it was.
     */
    fun applyEnabledJson(json: String) {
        try {
            val enabled = Gson().fromJson(json, IsEnabled::class.java)
                .isEnabled
                .toBoolean()

            appConfigRepository.setNativeBottomNavEnabled(enabled)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setHomeClickHandler(handler: () -> Unit) {
        homeClickHandler = handler
    }

    /**
     * Example: with keys ["a","b"] and state {"b":true}, index 0 is skipped and index 1 turns the
     * cart badge on, both persisted and visible.
     */
    fun applyRedDotState(json: String) {
        try {
            val redDotState = Gson().fromJson(json, RedDotState::class.java)

            // The key's position selects the badge: download, cart, home, recent product, tab red dot.
            redDotKeys.forEachIndexed { index, key ->
                val hasState = redDotState?.state?.containsKey(key) == true
                if (!hasState || redDotState == null || redDotState.state == null) return@forEachIndexed

                // A non-Boolean value makes this cast throw, which the outer catch swallows, so
                // later keys in the list are left unprocessed.
                val value = redDotState.state[key] as Boolean

                // Positions past 4 match no branch and are ignored.
                when (index) {
                    0 -> {
                        appConfigRepository.setDownloadBadge(value)
                        downloadBadgeVisible.set(value)
                    }

                    1 -> {
                        appConfigRepository.setCartBadge(value)
                        cartBadgeVisible.set(value)
                    }

                    2 -> {
                        appConfigRepository.setHomeBadge(value)
                        homeBadgeVisible.set(value)
                    }

                    3 -> {
                        appConfigRepository.setRecentBadge(value)
                        recentBadgeVisible.set(value)
                    }

                    4 -> {
                        appConfigRepository.setTabRedDot(value)
                        tabRedDotVisible.set(value)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The cart badge is cleared and persisted, then the shutter page is opened unless a handler
     * takes over; tracking always runs.
     */
    fun onShutterClick() {
        cartBadgeVisible.set(false)
        appConfigRepository.setCartBadge(false)
        val handler = shutterHandler

        if (handler == null || handler.invoke() == null) {
            hideAllBadges()
            val params = buildQueryParams("탭바", "셔터")
            launchSafely(viewModelScope) {
                pageStateStore.urlChannel().emit(
                    "${WebUrlPolicy.shutterUrl()}?$params"
                )
            }
        }

        trackEvent("탭바", "셔터 클릭", "셔터", pageTitle, pageUrl)
        emitNavigation(ShutterEvent(pageUrl))
    }

    /**
     * Delegates straight to userRepository; callers pass the current page title and URL as the
     * last two arguments.
     */
    fun trackEvent(
        category: String,
        action: String,
        label: String,
        title: String,
        location: String
    ) {
        userRepository.sendTrackEvent(category, action, label, title, location)
    }
}
