/*
 * Settings view model that sends logging events to the reporting API and turns JSON callbacks from
 * the web page into ScreenAction values. Those values go out on one shared flow for the screen to
 * collect. The other repositories, the URL validator and the saved state are only passed on to the
 * base class.
 */
package com.ralrivan.presentation.setting

import app.analytics.dortalor.SettingsEventBase
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import bridge.SettingBridgeListener
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import com.ralrivan.presentation.webview.jsinterface.model.IsReload
import com.ralrivan.presentation.webview.jsinterface.model.Script
import device.UrlUtils
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import analytics.store.ReportingApi
import app.util2.launchSafely
import validator.UrlValidator
import app.webbridge.WebUtil
import app.webfragment.BaseWebViewModel

/**
 * [SettingViewModel]
 * 역  할 :
 * - 설정화면에서 사용되는 이벤트 관련 일을 수행한다
 *
 * 주요 기능:
 * - [logEvent]: 로깅 이벤트를 전송한다.
 * - [onReloadResult]: JS로 부터 전달 받은 리로드 여부를 전달해 준다.
 * - [onScriptResult]: JS로 부터 전달 받은 결과를 전달해 준다.
 *
 * */
class SettingViewModel @javax.inject.Inject constructor(
    private val loggingRepository: ReportingApi,
    appConfigRepository: LocationRepository, defaultUrlValidator: UrlValidator, savedStateHandle: SavedStateHandle,userRepository: SyncRepository
) : BaseWebViewModel(appConfigRepository, defaultUrlValidator, userRepository, savedStateHandle), SettingBridgeListener {

    /**
     * No replay is set, so an action emitted while nobody is collecting is dropped rather than
     * delivered later.
     */
    private val _reloadState = MutableSharedFlow<ScreenAction>()
    val reloadState: SharedFlow<ScreenAction> = _reloadState

    /**
     * The empty collect() drains the returned flow so the request actually runs. A null url is
     * sent as an empty string.
     */
    fun logEvent(event: SettingsEventBase) = launchSafely(viewModelScope) {
        loggingRepository.fetchWithParams(
            event.eventName,
            event.params,
            event.url ?: "",
            event.logChannel
        ).collect()
    }

    override fun onLocationTurnOn() {
        viewModelScope.launch {
            _reloadState.emit(ScreenAction.GetLocationTurnOn)
        }
    }


    override fun onReloadResult(result: String?) {
        viewModelScope.launch {

            try {
                // Gson returns null for a null input, hence the safe calls below. Malformed JSON
                // throws and is caught below, so nothing is emitted.
                val element = Gson().fromJson(result, IsReload::class.java)
                val isReload = element?.isReload
                _reloadState.emit(
                    ScreenAction.NeedMyPageReload (UrlUtils.isYes(isReload)))
            }
            catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

   override fun onScriptResult(result: String?) {
        viewModelScope.launch {
            try {
                val element = Gson().fromJson(result, Script::class.java)
                // A missing script ends the coroutine early with no emission. Otherwise the script
                // is wrapped by WebUtil before being emitted as CallSettingScript.
                val js = WebUtil.toJavascriptUrl(element?.script ?: return@launch)
                _reloadState.emit(
                    ScreenAction.CallSettingScript(script = js)
                )
            }
            catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
