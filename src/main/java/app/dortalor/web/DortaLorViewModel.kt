/*
 * Turns page loads into widget update events for the screen. onUrlLoaded starts two independent
 * coroutines: one, only when isSyncing is true and no notices are stored, collects the period data
 * flow and emits a period widget update per value; the other emits a personal widget update for
 * matching URLs. fetchPersonalWidgetData runs the login sync in the caller's coroutine.
 */
package app.dortalor.web

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import effect.UpdateWidgetEvent
import app.misc.GetDortaLorPeriodDataUseCase
import app.misc.LoginSyncUseCase
import app.util2.launchSafely
import app.webfragment.BaseWebViewModel
import com.ralrivan.data.repository.HomeRepository
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch

class DortaLorViewModel @javax.inject.Inject constructor(
    private val dortaLorPeriodRepository: HomeRepository,
    private val getDortaLorPeriodDataUseCase: GetDortaLorPeriodDataUseCase,
    private val fetchPersonalWidgetDataUseCase: LoginSyncUseCase,
    userRepository: SyncRepository,
    appConfigRepository: LocationRepository,
    dortaLorHomeValidator: StackNavigationHandler,
    savedStateHandle: SavedStateHandle
) : BaseWebViewModel(
    appConfigRepository = appConfigRepository, dortaLorHomeValidator, userRepository, savedStateHandle
) {

    /**
     * No replay or buffer: an event emitted while nobody collects uiState is dropped, and emit
     * waits for slow collectors.
     */
    private val _uiState: MutableSharedFlow<UpdateWidgetEvent> = MutableSharedFlow()
    val uiState: SharedFlow<UpdateWidgetEvent> = _uiState.asSharedFlow()

    private fun loadPeriodIfEmpty() {
        viewModelScope.launchSafely {
            if (!userRepository.isSyncing()) return@launchSafely

            val notices = dortaLorPeriodRepository.loadNotices()
            // An empty notice list counts as expired period data and triggers a fetch.
            val isPeriodExpired = notices.isEmpty()

            if (isPeriodExpired) {
                collectPeriodData()
            }
        }
    }

    private fun collectPeriodData() {
        viewModelScope.launchSafely {
            getDortaLorPeriodDataUseCase()
                // errors from the period data flow are ignored
                .catch { }
                .collect {
                    _uiState.emit(UpdateWidgetEvent.UpdatePeriodWidget)
                }
        }
    }

    suspend fun fetchPersonalWidgetData() {
        fetchPersonalWidgetDataUseCase.syncIfLoggedIn()
    }

    fun onUrlLoaded(url: String) {
        loadPeriodIfEmpty()
        checkDortaLorUrl(url)
    }

    private fun checkDortaLorUrl(url: String) {
        viewModelScope.launchSafely {
            // Plain substring test, so the path also matches inside a query string or a longer
            // path.
            if (url.contains("/m/mtn/dortalor")) {
                _uiState.emit(UpdateWidgetEvent.UpdatePersonalWidget)
            }
        }
    }
}
