package com.ralrivan.presentation.dortalor.history

import androidx.lifecycle.SavedStateHandle
import app.validation.UrlValidator
import app.webfragment.BaseWebViewModel
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import webbase.WebBridgeEvent

/** The period history page: its URL rules, and the reload the page asks for. */
class DortaLorHistoryViewModel @Inject constructor(
    appConfigRepository: LocationRepository,
    urlValidator: UrlValidator,
    userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle,
) : BaseWebViewModel(appConfigRepository, urlValidator, userRepository, savedStateHandle) {
    private val pageEvents = MutableSharedFlow<WebBridgeEvent>()
    val webState: SharedFlow<WebBridgeEvent> = pageEvents

    /** A URL the page opens stays in this screen when the URL rules keep it. */
    fun isInterceptEnabled(): Boolean = isUrlValidated()
}
