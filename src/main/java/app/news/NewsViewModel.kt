package app.news

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.util2.launchSafely
import app.validation.UrlValidator
import app.webfragment.BaseWebViewModel
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import javax.inject.Inject

class NewsViewModel @Inject constructor(
    appConfigRepository: LocationRepository,
    urlValidator: UrlValidator,
    userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle,
) : BaseWebViewModel(appConfigRepository, urlValidator, userRepository, savedStateHandle),
    NewsInterfaceHandler {

    /**
     * With no replay or buffer, an event emitted while nothing collects is lost.
     */
    private val mutableEvents = MutableSharedFlow<NewsScreenEvent>()
    val newsEvents: SharedFlow<NewsScreenEvent> = mutableEvents

    /**
     * 웹 인터페이스에서 호출되어 뉴스 화면 종료 이벤트를 발행합니다.
     */
    override fun finishScreen() {
        // Emitting needs a coroutine, because the bridge call is not one.
        launchSafely(viewModelScope) {
            mutableEvents.emit(NewsScreenEvent.FinishNewsScreen)
        }
    }

    /** A URL the page opens stays in this screen when the URL rules keep it (isUrlValidated). */
    fun shouldOpenInApp(): Boolean = isUrlValidated()
}
