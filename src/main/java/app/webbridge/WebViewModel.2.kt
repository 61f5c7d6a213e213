package app.webbridge

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.analytics.AppsFlyerEventListener
import app.cycle.SymptomInfo
import app.logging.AppLogger
import app.misc.SessionEvent
import statusbar.UiState
import app.util.isYes
import com.google.gson.Gson
import com.ralrivan.core.network.ApiResult
import com.ralrivan.presentation.webview.jsinterface.model.IsEnabled
import com.ralrivan.presentation.webview.jsinterface.model.ShowYn
import com.ralrivan.presentation.webview.jsinterface.model.TodaySymptomInfo
import com.ralrivan.presentation.webview.jsinterface.model.WebViewScrollState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class WebViewModel @Inject constructor(
    private val application: Application,
) : BaseRxViewModel()
{
    /**
     * All three getters return the same mInternalEventFlow, so close, navigation and open-page
     * events share one stream and collectors tell them apart by event type.
     */
    private fun getCloseFlow() = mInternalEventFlow
    private fun getNavigationFlow() = mInternalEventFlow
    private fun getOpenPageFlow() = mInternalEventFlow
    private val gson = Gson()

    private fun <T> String.parseJsonAs(clazz: Class<T>): T? = gson.fromJson(this, clazz)

/**
 * A success result must carry a SymptomInfo or the cast throws; a null info becomes a default
 * TodaySymptomInfo, while an error always pairs with a default one.
 */
suspend fun collectResult(result: ApiResult<*>, info: TodaySymptomInfo?) {
    when (result) {
        is ApiResult.SuccessResult -> getCloseFlow().emit(
            CalendarEvent.Update(
                UiState.Success(result.data as SymptomInfo) to (info ?: TodaySymptomInfo())
            )
        )
        is ApiResult.ErrorResult -> getCloseFlow().emit(
            CalendarEvent.Update(
                UiState.Error(result.throwable) to TodaySymptomInfo()
            )
        )
    }
}

/**
 * The content of the update is not read; every update emits LogoutComplete.
 */
suspend fun collectEvent(event: SessionEvent.Update) {
    getNavigationFlow().emit(WebViewAction.LogoutComplete)
}

fun emitIsEnabled(json: String?)
{
    viewModelScope.launch {
        // Malformed JSON makes Gson throw inside this coroutine, so nothing is emitted.
        val isEnabled = json?.let {
            it.parseJsonAs(IsEnabled::class.java)
        }
        getOpenPageFlow().emit(
            WebViewAction.EnablePullToRefresh(
                isEnabled?.isEnabled.isYes()
            )
        )
    }
}


fun emitShowYn(json: String?)
{
    viewModelScope.launch {
        val showYn = json?.let {
            it.parseJsonAs(ShowYn::class.java)
        }
        getOpenPageFlow().emit(
            WebViewAction.Menu(
                showYn?.showYn.isYes()
            )
        )
    }
}


fun emitScrollState(json: String?)
{
    viewModelScope.launch {
        // Unlike the flag parsers above, a null json or null parse result emits nothing.
        json?.let {
            val webViewScrollState = it.parseJsonAs(WebViewScrollState::class.java)
            webViewScrollState?.let {
                getOpenPageFlow().emit(
                    WebViewAction.HorizontalScrollAction(it.state)
                )
            }
        }
    }
}

    /**
     * Logs only; success or failure of the send does not change any state here.
     */
    class EventSendCallback internal constructor(
        private val eventName: String, private val eventValue: Map<String, *>
    ) : AppsFlyerEventListener
    {
        override fun onSuccess()
        {
            AppLogger.log("Event sent successfully. eventName = $eventName, eventValue = $eventValue")

        }

        override fun onError(errorCode: Int, errorDescription: String)
        {
            AppLogger.log("Event failed to be sent: Error code: $errorCode \nError description: $errorDescription")
        }
    }
}
