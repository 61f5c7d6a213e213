/*
 * Backs the web screen: the activity passes it to WebScreenAppInterface as the page's callback
 * target, and its two ScreenCallbacks methods turn page requests into WebScreenEvent values on a
 * shared flow collected by the activity.
 */
package com.ralrivan.presentation.web

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository
import com.ralrivan.presentation.webview.jsinterface.model.Script
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jsbridge.ScreenCallbacks
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import app.util2.launchSafely
import validation.UrlValidator
import app.webfragment.BaseWebViewModel
import webscript.ScriptConverter

@HiltViewModel
class WebScreenViewModel @Inject constructor(
    private val gson: Gson,
    appConfigRepository: LocationRepository,
    defaultUrlValidator: UrlValidator,
    userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle
) : BaseWebViewModel(appConfigRepository, defaultUrlValidator, userRepository, savedStateHandle), ScreenCallbacks {

    private fun <T> String.decodeJson(clazz: Class<T>): T? {
        return gson.fromJson(this, clazz)
    }

    /**
     * No replay or buffer: emit suspends until collectors receive the event, and an event emitted
     * with no collector is dropped.
     */
    private val _event = MutableSharedFlow<WebScreenEvent>()
    val event: SharedFlow<WebScreenEvent> = _event

    override fun emitFinish() {
        viewModelScope.launchSafely {
            _event.emit(WebScreenEvent.FinishWebScreen)
        }
    }

    /**
     * A null json, or a decoded Script whose script is null, emits nothing; otherwise the script
     * is converted by ScriptConverter.toJavascriptUrl before being sent.
     */
    override fun requestScript(json: String?) {
        viewModelScope.launchSafely {
            try {
                viewModelScope.launchSafely {
                    json?.decodeJson(Script::class.java)?.script?.let {
                        _event.emit(WebScreenEvent.CallScriptPreviousWebScreen(ScriptConverter.toJavascriptUrl(it)))
                    }
                }
            } catch (e: Exception) {
                // failures while launching are ignored
            }
        }
    }
}
