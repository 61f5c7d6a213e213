/*
 * This view model turns web bridge callbacks into one-shot UI effects and holds the current
 * personal-mode background style. onBack and onNavigate emit UiEffect values on a shared flow, and
 * onNavigate first parses its JSON with Gson. A background style computed by
 * resolvePersonalModeResource is published only when the caller passes it to
 * setPersonalModeResource.
 */
package app.lanrobex

import app.presentation.cycle.instance
import app.presentation.cycle.of
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.misc.LoginSyncUseCase
import app.presentation.cycle.CycleThemeResolver
import app.util2.launchSafely
import app.dortalor.web.StackNavigationHandler
import app.webfragment.BaseWebViewModel
import app.webview3.BackgroundStyle
import app.webview3.CyclePhase
import app.webview3.ProfileType
import com.google.gson.Gson
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import com.ralrivan.presentation.webview.jsinterface.model.DortaLorPersonalModeData
import effect.UiEffect
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PersonalModeViewModel @javax.inject.Inject constructor(
    private val gson: Gson,
    private val personalResourceResolver: CycleThemeResolver,
    private val fetchDortaLorPersonalWidgetDataUseCase: LoginSyncUseCase,
    userRepository : SyncRepository,
    appConfigRepository: LocationRepository,
    dortaLorHomeValidator: StackNavigationHandler,
    savedStateHandle: SavedStateHandle,
) : BaseWebViewModel(
    appConfigRepository,
    dortaLorHomeValidator,
    userRepository,
    savedStateHandle
), NavigationCallbacks {

    // region Events
    private val widgetUpdateFlow = MutableSharedFlow<UiEffect>()
    /**
     * The flow has no replay, so effects emitted while nothing is collecting are lost. emit
     * suspends until the current collectors have taken the value.
     */
    val widgetDataState = widgetUpdateFlow.asSharedFlow()
    // endregion

    // region Personal Mode Resource
    private val personalModeState = MutableStateFlow<BackgroundStyle>(BackgroundStyle.NothingStyle.instance)
    /**
     * The state starts as NothingStyle until setPersonalModeResource replaces it.
     */
    val personalModeStateFlow = personalModeState.asStateFlow()
    // endregion

    override fun onBack() {
        viewModelScope.launchSafely {
            widgetUpdateFlow.emit(UiEffect.UpdateWidgetData)
        }
    }

    override fun onNavigate(json: String?) {
        viewModelScope.launchSafely {
            // Parse exceptions are caught here, so malformed JSON emits nothing. A null input or a
            // null parse result also emits nothing.
            runCatching {
                json?.parseJson(DortaLorPersonalModeData::class.java)?.let {
                    widgetUpdateFlow.emit(UiEffect.PersonalModeChanged(it))
                }
            }
        }
    }

    override fun isUrlValidated(): Boolean {
        return true
    }

    // region 위젯 데이터 갱신
    suspend fun fetchWidgetData() {
        fetchDortaLorPersonalWidgetDataUseCase.syncIfLoggedIn()
    }
    // endregion

    // region Json 파싱 함수
    fun <T> String.parseJson(clazz: Class<T>): T? = gson.fromJson(this, clazz)
    // endregion

    // region Personal Mode 리소스 처리

    fun resolvePersonalModeResource(data: DortaLorPersonalModeData?, themes: List<DortaLorThemeEntity>): BackgroundStyle =
        data?.let {
            // Null data yields ErrorStyle. Otherwise the raw mode and cycle fields are converted
            // with of() before the resolver picks a style using themes.
            personalResourceResolver.resolveCycleState(
                ProfileType.of(it.userPersonalMode),
                CyclePhase.of(it.userMensesCycleState),
                it.isDortaLorMember,
                themes
            )
        } ?: BackgroundStyle.ErrorStyle.instance

    fun setPersonalModeResource(personalModeResource: BackgroundStyle) {
        // The old value is ignored, so this simply replaces the state. StateFlow does not re-emit
        // a value equal to the current one.
        personalModeState.update { personalModeResource }
    }

    // endregion


}
