package app.jaldero

import app.analytics.dortalor.BannerClickEvent
import app.analytics.dortalor.BannerCloseEvent
import app.misc.ResumeHandler
import app.ui.tab.TabUiState
import event.EventProperty
import event.LogEvent

// The names the tab bar code reads, joined to the declared ones.

val TabIdStore.instance: TabIdStore get() = TabIdStore

val TabUiState.title: String get() = name
val TabUiState.selected: Boolean get() = isSelected
val TabUiState.redDotEnabled: Boolean get() = isRedDotEnabled

fun TabUiState.copy(selected: Boolean = isSelected, redDotEnabled: Boolean = isRedDotEnabled) =
    copy(isSelected = selected, isRedDotEnabled = redDotEnabled)

/** The page hides the bottom banners. */
val ResumeHandler.isHidden: Boolean get() = hideBottomNav

/** The page hides the live nudge. */
val ResumeHandler.isError: Boolean get() = hidePopUp

val LogEvent.pageId: String get() = eventName
val LogEvent.source: EventProperty get() = eventProperty

fun BannerClickEvent(targetUrl: String, keyName: String) = BannerClickEvent(url = targetUrl, nudgeTitle = keyName)

fun BannerCloseEvent(targetUrl: String, keyName: String) = BannerCloseEvent(url = targetUrl, nudgeTitle = keyName)

// The tab bar fragment's names for the view model's state and calls.
val JaldeRoViewModel.tabsFlow get() = tabUiSpecFlow
val JaldeRoViewModel.loadingState get() = isLoading
val JaldeRoViewModel.countdownMillisState get() = timeDiff
val JaldeRoViewModel.bannerVisibilityState get() = isBothBannerShown
fun JaldeRoViewModel.handleJaldeRoClick() = trackHomeClick()
fun JaldeRoViewModel.closeJaldeRo() = closeNudge()
fun JaldeRoViewModel.setMallId(id: String) = setMallIdAndLoad(id)
fun JaldeRoViewModel.watchTabSelection() = observeTabSelection()

val app.ui.tab.TabIcon.url: String get() = imageUrl
val app.ui.tab.TabIcon.resId: Int? get() = iconResId

/** A countdown as "HH:mm:ss" (zero for a time already passed). */
fun app.util.TimeUtil.formatDuration(millis: Long): String {
    val seconds = (millis.coerceAtLeast(0L) / 1000)
    return String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
}
