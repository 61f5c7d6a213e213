/*
 * Handles storage events from the flow. A read calls authRepository.login with the key, and a
 * write calls authRepository.register with the key and value. After each call, a ScriptBuilder
 * script runs in the WebView to invoke the event's callback. Reads finish inside emit, while
 * writes are launched in the view model's scope, so emit returns before they complete.
 */
package app.webbridge

import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import app.util2.launchSafely
import com.ralrivan.data.repository.AuthRepository
import kotlinx.coroutines.flow.FlowCollector
import app.script.ScriptBuilder

class StorageEventCollector(
    private val authRepository: AuthRepository,
    private val view: WebView?,
    private val viewModel: WebViewModel
) : FlowCollector<NativeStorageEvent> {

    override suspend fun emit(value: NativeStorageEvent) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: NativeStorageEvent) {
        when (event) {
            is NativeStorageEvent.ReadNativeStorageEvent -> handleReadEvent(event)
            is NativeStorageEvent.WriteNativeStorageEvent -> handleWriteEvent(event)
        }
    }

    private suspend fun handleReadEvent(event: NativeStorageEvent.ReadNativeStorageEvent) {
        val key = event.key
        // The value returned by login is what the callback script receives as the read result.
        val userId = authRepository.login(key)

        // A missing callback name becomes an empty string; the script is still built and run.
        val callBackName = event.callbackName ?: ""
        val script = ScriptBuilder.buildValueCallback(callBackName, userId)
        // When view is null, no script runs and the caller gets no callback.
        view?.evaluateJavascript(
            script,
            this::onReadJsResult
        )
    }

    private suspend fun handleWriteEvent(event: NativeStorageEvent.WriteNativeStorageEvent) {
        val key = event.key
        val value = event.value
        // The write runs in the view model's scope; the callback is invoked once it has completed
        viewModel.viewModelScope.launchSafely {
            authRepository.register(key, value)

            val callBackName = event.callbackName ?: ""
            val script = ScriptBuilder.buildCallback(callBackName)
            view?.evaluateJavascript(
                script,
                this@StorageEventCollector::onWriteJsResult
            )
        }
    }

    private fun onReadJsResult(result: String) {
        // Result is ignored
    }

    private fun onWriteJsResult(result: String) {
        // Result is ignored
    }
}
