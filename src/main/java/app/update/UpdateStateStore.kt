package app.update

import app.emergency.notice.EmergencyNotice
import com.ralrivan.data.model.api.legacy.SplashListBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.map

/** The intro (splash) API's results, as the launcher's screens read them. */
interface UpdateStateFlow {
    val genericErrorFlow: SharedFlow<Unit>
    val errorCodeFlow: SharedFlow<String>
    val errorUrlFlow: SharedFlow<String>
    val emergencyNoticeFlow: SharedFlow<EmergencyNotice>
    /** True once for each new cache-clear date the server sends. */
    val syncAlertFlow: SharedFlow<Boolean>
    val splashListFlow: SharedFlow<List<SplashListBean>>
    val processUpdateFlow: SharedFlow<ProcessUpDate>
    /** URLs the home web view is asked to load. */
    val urlFlow: SharedFlow<String>
    val uiRefreshFlow: SharedFlow<Unit>

    /** Holds the URL requests under the name the home screen reads. */
    val urlState: UrlState get() = UrlState(urlFlow)

    class UrlState(val stateFlow: SharedFlow<String>)
}

/** One Unit each time the intro finished, which is when the home page loads. */
fun UpdateStateFlow.asSplashFlow(): Flow<Unit> = processUpdateFlow.map { }

/** Whether the page cache is to be cleared on the next home page load. */
fun UpdateStateFlow.toBooleanFlow(): Flow<Boolean> = syncAlertFlow

/**
 * The store itself. Each flow keeps its last value, so a screen that starts collecting after the
 * intro answered still gets it.
 */
class UpdateStateStore : UpdateStateFlow {
    override val genericErrorFlow = MutableSharedFlow<Unit>(replay = 1)
    override val errorCodeFlow = MutableSharedFlow<String>(replay = 1)
    override val errorUrlFlow = MutableSharedFlow<String>(replay = 1)
    override val emergencyNoticeFlow = MutableSharedFlow<EmergencyNotice>(replay = 1)
    override val syncAlertFlow = MutableSharedFlow<Boolean>(replay = 1)
    override val splashListFlow = MutableSharedFlow<List<SplashListBean>>(replay = 1)
    override val processUpdateFlow = MutableSharedFlow<ProcessUpDate>(replay = 1)
    override val urlFlow = MutableSharedFlow<String>(replay = 1)
    override val uiRefreshFlow = MutableSharedFlow<Unit>(replay = 1)
}
