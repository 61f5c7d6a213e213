package dortalor

import android.webkit.JavascriptInterface
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.alarm.AlarmCloseListener
import app.logging.AppLogger
import app.util2.launchSafely
import app.validation.UrlValidator
import app.webbridge.WebViewModel
import app.webbridge2.DortaLorBridge
import app.webfragment.BaseWebViewModel
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** What the solution page reports to its screen. */
sealed class DortaLorSharedEvent {
    data object Loaded : DortaLorSharedEvent()
}

/** The solution page: its URL rules and its loaded report. */
class DortaLorSharedViewModel @Inject constructor(
    appConfigRepository: LocationRepository,
    urlValidator: UrlValidator,
    userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle,
) : BaseWebViewModel(appConfigRepository, urlValidator, userRepository, savedStateHandle) {
    private val pageEvents = MutableSharedFlow<DortaLorSharedEvent>()
    val webEvents: SharedFlow<DortaLorSharedEvent> = pageEvents

    /** A URL the page opens stays in this screen when the URL rules keep it. */
    val isHandlingUrl: Boolean get() = isUrlValidated()

    fun onLoaded() = launchSafely(viewModelScope) { pageEvents.emit(DortaLorSharedEvent.Loaded) }
}

/** The solution page's "dortalor" bridge: the tracker's calls, and the page's loaded report. */
class DortaLorBridgeImpl(private val viewModel: DortaLorSharedViewModel, private val callback: AlarmCloseListener?) : DortaLorBridge(callback) {
    /** The bridge view model the tracker's calls go to (setAppHandler). */
    var appHandler: WebViewModel? = null
        @JvmName("assignAppHandler") set(value) {
            field = value
            setAppHandler(value)
        }

    @JavascriptInterface
    fun loadedDortaLorSolution() {
        AppLogger.w("DortaLorInterface", "loadedDortaLorSolution")
        viewModel.onLoaded()
        callback?.close()
    }
}
