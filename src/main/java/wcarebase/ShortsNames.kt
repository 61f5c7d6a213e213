package wcarebase

import android.webkit.JavascriptInterface
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.alarm.AlarmCloseListener
import app.logging.AppLogger
import app.util2.launchSafely
import app.validation.UrlValidator
import app.webbridge2.DortaLorBridge
import app.webfragment.BaseWebViewModel
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** What the period tracker's shorts page asks of its screen. */
sealed class ShortsEvent {
    data object Close : ShortsEvent()
}

/** The shorts page: its URL rules and its close request. */
class ShortsViewModel @Inject constructor(
    appConfigRepository: LocationRepository,
    urlValidator: UrlValidator,
    userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle,
) : BaseWebViewModel(appConfigRepository, urlValidator, userRepository, savedStateHandle) {
    private val pageEvents = MutableSharedFlow<ShortsEvent>()
    val shortsEvents: SharedFlow<ShortsEvent> = pageEvents

    fun close() = launchSafely(viewModelScope) { pageEvents.emit(ShortsEvent.Close) }

    /** A URL the page opens goes to its own screen when the URL rules keep it, else to the main screen. */
    fun shouldOpenInNewTab(): Boolean = isUrlValidated()
}

/** The shorts page's "dortalor" bridge: the tracker's calls, and the page's close. */
class ShortsDortaLorBridge(private val viewModel: ShortsViewModel, private val callback: AlarmCloseListener?) : DortaLorBridge(callback) {
    @JavascriptInterface
    fun finishDortaLorShortsScreen() {
        AppLogger.w("DortaLorInterface", "finishDortaLorShortsScreen")
        viewModel.close()
        callback?.close()
    }
}
