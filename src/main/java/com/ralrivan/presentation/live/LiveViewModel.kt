/*
 * Connects the live screen to the allow-list, the reporting API and the UI. URL checks go to the
 * allow-list, and banner events are sent through the reporting API. Link callbacks from
 * LiveEventSink are percent-decoded and emitted on eventState. eventFlow has no replay or buffer,
 * so each emission waits for current collectors and is never seen by a collector that subscribes
 * later.
 */
package com.ralrivan.presentation.live

import analytics.store.ReportingApi
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.dortalor.BannerEventBase
import live.LiveEventSink
import app.misc.UrlAllowList
import app.util2.launchSafely
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collect
import java.net.URLDecoder

class LiveViewModel @javax.inject.Inject internal constructor(
    private val loggingRepository: ReportingApi,
    private val checkLiveUseCase: UrlAllowList
) : ViewModel(), LiveEventSink {
    private val eventFlow = MutableSharedFlow<LiveEvent>()
    val eventState: SharedFlow<LiveEvent> = eventFlow.asSharedFlow()

    fun isLiveUrl(url: String) = checkLiveUseCase.isCloseUrl(url)

    fun isShoppingUrl(url: String) = checkLiveUseCase.isOpenUrl(url)

    /**
     * Calling collect() with no arguments only runs the returned flow for its side effects; a null
     * banner url is sent as an empty base URL.
     */
    fun handleEvent(event: BannerEventBase) = viewModelScope.launchSafely {
        loggingRepository.fetchLiveEvent(
            eventName = event.eventName,
            params = event.params,
            baseUrl = event.url ?: "",
            extra = event.logChannel
        ).collect()
    }

    /**
     * A null url decodes to an empty string, and decoding runs inside the launched coroutine
     * rather than on the caller's thread.
     */
    override fun emitLinkEvent(url: String?) {
        viewModelScope.launchSafely {
            val decoded = URLDecoder.decode(url ?: "", "UTF-8")
            eventFlow.emit(LiveEvent.Navigate(decoded))
        }
    }

    override fun emitNavigationEvent(url: String?) {
        viewModelScope.launchSafely {
            val decoded = URLDecoder.decode(url ?: "", "UTF-8")
            eventFlow.emit(LiveEvent.NavigateAndClose(decoded))
        }
    }
}
