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
