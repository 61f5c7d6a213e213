/*
 * Tracks a web-based login: callers record which LoginAction applies, then request a result, which
 * becomes a one-off LoginEvent on a shared flow. A separate state flow flips to true once login
 * begins. The base class's URL check is answered with a constant true.
 */
package app.webscreen

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.util2.launchSafely
import app.webfragment.BaseWebViewModel
import app.dortalor.web.DortaLorUrlHandler
import app.webview3.LoginAction
import app.webview3.LoginEvent
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet

class LoginViewModel @javax.inject.Inject constructor(
    userRepository: SyncRepository,
    appConfigRepository: LocationRepository,
    urlValidator: DortaLorUrlHandler,
    savedStateHandle: SavedStateHandle
) : BaseWebViewModel(
    appConfigRepository,
    urlValidator,
    userRepository,
    savedStateHandle
) {

    override fun isUrlValidated(): Boolean {
        return true
    }

    /**
     * Private, so only beginLogin writes it, and nothing here sets it back to false.
     */
    private val loggingInState = MutableStateFlow(false)

    /**
     * true : 로그인 진행중
     */
    val loggingInFlow: StateFlow<Boolean> = loggingInState.asStateFlow()

    private val loginActionState = MutableStateFlow(LoginAction.NONE)
    /**
     * There is no replay or buffer: emit suspends until current collectors take the event, and an
     * event sent while nobody collects is lost.
     */
    private val loginStateEvents = MutableSharedFlow<LoginEvent>()

    val loginStateFlow: SharedFlow<LoginEvent> = loginStateEvents.asSharedFlow()

    fun emitLoginResult(redirectUrl: String?) {
        viewModelScope.launchSafely {
            loginStateEvents.emit(
                when (loginActionState.value) {
                    LoginAction.NONE -> LoginEvent.LoginNone
                    LoginAction.LOGIN_COMPLETE -> {
                        if (redirectUrl == null || redirectUrl.isEmpty()) {
                            LoginEvent.LoginComplete
                        } else {
                            LoginEvent.LoginCompletePostAction(redirectUrl)
                        }
                    }
                }
            )
        }
    }

    fun beginLogin() {
        // StateFlow ignores an equal value, so repeat calls do not re-notify collectors; the
        // returned value is unused.
        loggingInState.updateAndGet { true }
    }

    fun setLoginAction(loginAction: LoginAction) {
        viewModelScope.launchSafely {
            loginActionState.value = loginAction
        }
    }
}
