/*
 * Turns close, refresh and JSON message requests into events on one shared flow, each emitted from
 * its own viewModelScope coroutine so callers return at once.
 */
package com.ralrivan.presentation.webview

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.ralrivan.presentation.webview.jsinterface.model.Message
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import la.BaseViewModel

class DortaLorWebViewModel(private val gson: Gson) : BaseViewModel() {

    /**
     * With no replay or buffer, events emitted while nothing collects are dropped.
     */
    private val _events = MutableSharedFlow<WebViewEvent>()
    val events: SharedFlow<WebViewEvent> = _events

    fun emitClose() {
        viewModelScope.launch {
            _events.emit(WebViewEvent.Close)
        }
    }

    fun handleMessage(json: String?) {
        // If Gson throws on malformed JSON, the catch below swallows it and no event is emitted.
        try {
            val msg: Message? = json?.parseJson()
            // A null json or missing message field still emits an empty message.
            val message = msg?.message.orEmpty()
            viewModelScope.launch {
                _events.emit(WebViewEvent.Message(message))
            }
        } catch (e: Exception) {
            // 파싱 실패는 무시
        }
    }

    fun emitRefresh() {
        viewModelScope.launch {
            _events.emit(WebViewEvent.Refresh)
        }
    }

    private fun String.parseJson(): Message? = gson.fromJson(this, Message::class.java)
}
