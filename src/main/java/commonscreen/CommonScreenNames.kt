package commonscreen

import androidx.lifecycle.SavedStateHandle
import app.webview.BaseWebViewClient
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import com.ralrivan.presentation.commonstack.CommonStackViewModel
import javax.inject.Inject

/** What the common screen's App bridge asks of its screen: back and finish. */
interface CommonHandler {
    fun handleBack()

    fun finish()
}

/** The common stack screen's view model: back and finish become its screen events. */
interface CommonScreen : CommonHandler {
    fun emitRefreshEvent()

    fun emitDismissEvent()

    override fun handleBack() = emitRefreshEvent()

    override fun finish() = emitDismissEvent()
}

/** Builds the screen's view model with the URL rules of its type and its saved state (the rest injected). */
class CommonScreenAssistedFactory @Inject constructor(
    private val appConfigRepository: LocationRepository,
    private val userRepository: SyncRepository,
) {
    fun create(urlValidator: BaseWebViewClient, savedStateHandle: SavedStateHandle) =
        CommonStackViewModel(appConfigRepository, urlValidator, userRepository, savedStateHandle)
}

typealias CommonScreenViewModelFactory = CommonScreenViewModelProviderFactory
