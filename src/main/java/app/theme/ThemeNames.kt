package app.theme

import analytics.store.ReportingApi
import app.analytics.AnalyticsTracker
import app.result2.LogChannel
import app.webfragment.BaseWebViewModel
import event.LogEvent
import galtebex.DrataRexUISpec
import kotlinx.coroutines.flow.Flow

// The names the theme screen's view model uses, joined to the declared ones.

/** The theme page's URL rules (the web screens' one kind). */
typealias ThemeUrlValidator = app.webnav.WebNavigationHandler

/** A URL the app config shows full screen (the status bar controller's FullScreen mode): its app bar runs under the status bar. */
internal fun BaseWebViewModel.isValid(url: String): Boolean = appConfigRepository.isTermsAgreed(url)

internal val LogEvent.source get() = eventProperty

internal val DrataRexUISpec.themes get() = themeScreenList

internal fun ReportingApi.fetchWithParams(screenName: String, trackingParams: Map<String, Any?>, url: String, logChannel: LogChannel): Flow<Boolean> =
    fetchWithParams(screenName, trackingParams, url, logChannel)

internal fun AnalyticsTracker.logEvent(eventName: String, eventValues: Map<String, Any>) = logEvent(eventName, eventValues, null)
