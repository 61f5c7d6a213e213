/*
 * Each class handles one call from the web page. It parses the page's JSON argument with
 * WebViewModel.parseJsonAs and emits one event on one of the view model's shared flows. Screen
 * actions go to openPageFlow, storage reads to webViewFlow, the script list to vibrationFlow,
 * calendar events to closeFlow and video-picker events to shareFlow. The view model builds a fresh
 * action for each call, and most perform methods suspend on emit, so they run inside
 * viewModelScope. Most actions stop silently on a null or unparsable argument, but ShowYnAction
 * and MessageAction emit a default, and TodaySymptomAction still runs the lookup.
 */
package app.webbridge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.misc.MarketingState
import com.ralrivan.presentation.webview.jsinterface.model.CallBackName
import com.ralrivan.presentation.webview.jsinterface.model.EntrySource
import com.ralrivan.presentation.webview.jsinterface.model.Message
import com.ralrivan.presentation.webview.jsinterface.model.NativeStorageCallBackName
import com.ralrivan.presentation.webview.jsinterface.model.OrderData
import com.ralrivan.presentation.webview.jsinterface.model.ShowYn
import com.ralrivan.presentation.webview.jsinterface.model.SupportedScripts
import com.ralrivan.presentation.webview.jsinterface.model.TodaySymptomInfo
import com.ralrivan.presentation.webview.jsinterface.model.Url
import device.UrlUtils
import java.net.URLDecoder
import kotlinx.coroutines.launch
import app.webbridge.VideoUploadEvent

// The bridge actions of WebViewModel (declared in WebViewModel.kt), one class each.


    internal class OpenUrlAction(
        private val json: String?,
        private val vm: WebViewModel
    ) {
        suspend fun perform() {
            if (json == null) return
            // parseJsonAs returns null for malformed JSON, so a bad argument ends the action with
            // no event instead of an exception.
            val parsed = vm.parseJsonAs(json, Url::class.java) ?: return
            // With replay 0, an emit made while no one collects openPageFlow is dropped, not kept
            // for a later collector.
            vm.openPageFlow.emit(WebViewAction.OpenBrowser(parsed.url))
        }
    }

    internal class OrderDataAction(
        private val json: String?,
        private val vm: WebViewModel
    ) {
        suspend fun perform() {
            if (json == null) return
            val parsed = vm.parseJsonAs(json, OrderData::class.java) ?: return
            vm.openPageFlow.emit(WebViewAction.OpenOrderScreen(parsed.url, parsed.postData))
        }
    }

    internal class DecodeUrlAction(
        private val encoded: String,
        private val vm: WebViewModel
    ) {
        suspend fun perform() {
            // Percent-escapes are decoded as UTF-8 and "+" becomes a space, so "a%2Fb+c" gives
            // "a/b c". A malformed escape makes decode throw IllegalArgumentException, which
            // openPIP's runCatching absorbs.
            val decoded = URLDecoder.decode(encoded, "UTF-8") ?: ""
            vm.openPageFlow.emit(WebViewAction.OpenPIP(decoded))
        }
    }

    internal class StorageCallbackAction(
        private val json: String?,
        private val vm: WebViewModel
    ) {
        /**
         * The body runs in runCatching, so perform returns a Result instead of throwing. The early
         * returns exit only the lambda and give a successful Unit result.
         */
        suspend fun perform() = runCatching {
            if (json == null) return@runCatching
            val parsed = vm.parseJsonAs(json, NativeStorageCallBackName::class.java) ?: return@runCatching
            vm.webViewFlow.emit(
                NativeStorageEvent.ReadNativeStorageEvent(parsed.key, parsed.callbackName)
            )
        }
    }

    internal class SimpleEventAction(private val vm: WebViewModel) {
        suspend fun perform() {
            vm.openPageFlow.emit(WebViewAction.ReloadPreviousScreen)
        }
    }

    internal class SupportedScriptsAction(
        private val json: String?,
        private val vm: WebViewModel
    ) {
        suspend fun perform() {
            if (json == null) return
            val parsed = vm.parseJsonAs(json, SupportedScripts::class.java) ?: return
            // A null scripts field becomes an empty list, so collectors always receive a list.
            // vibrationFlow replays its latest value, so a host that subscribes later still gets
            // it.
            vm.vibrationFlow.emit(parsed.scripts ?: emptyList())
        }
    }

    internal class ShowYnAction(
        private val json: String?,
        private val vm: WebViewModel
    ) {
        suspend fun perform() {
            val showYn = if (json != null) vm.parseJsonAs(json, ShowYn::class.java)?.showYn else null
            val isYes = UrlUtils.isYes(showYn)
            vm.openPageFlow.emit(WebViewAction.LoadingBar(isYes))
        }
    }

    internal class ResultEventAction(private val vm: WebViewModel) {
        suspend fun invokeWithResult(_state: MarketingState.NeedUpdateMarketingState) {
            vm.openPageFlow.emit(WebViewAction.MarketingAgreePopup)
        }
    }

    internal class MessageAction(
        private val json: String?,
        private val vm: WebViewModel
    ) {
        suspend fun perform() {
            // A missing argument or message still emits a toast with an empty string, so each call
            // emits exactly one ToastMsg.
            val msg = if (json == null) null else vm.parseJsonAs(json, Message::class.java)?.message
            vm.openPageFlow.emit(WebViewAction.ToastMsg(msg ?: ""))
        }
    }

    internal class EntrySourceAction(
        private val json: String?,
        private val vm: WebViewModel
    ) {
        suspend fun perform() {
            // A null or failed parse means no event at all, unlike MessageAction, which always
            // emits.
            val entrySource = runCatching {
                if (json == null) null else vm.parseJsonAs(json, EntrySource::class.java)?.entrySource
            }.getOrNull()
            if (entrySource != null) {
                vm.closeFlow.emit(CalendarEvent.EntrySourceEvent(entrySource))
            }
        }
    }

    internal class CallbackNameLaunchAction(
        private val json: String?,
        private val vm: WebViewModel
    ) {
        /**
         * Unlike the other actions, perform does not suspend and is called directly on the
         * caller's thread. The try covers only parsing and the launch, not the emit that runs
         * later inside the coroutine.
         */
        fun perform() {
            try {
                if (json == null) return
                val parsed = vm.parseJsonAs(json, CallBackName::class.java) ?: return
                vm.viewModelScope.launch {
                    vm.shareFlow.emit(
                        VideoUploadEvent.ThumbnailPickerEvent(parsed.callbackName ?: "")
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    internal class TodaySymptomAction(
        private val json: String?,
        private val vm: WebViewModel
    ) {
        fun perform() {
            try {
                // A null or unparsable argument still goes on: emitSymptomInfo runs the lookup
                // with null info, and collectResult then falls back to a default TodaySymptomInfo.
                val info = if (json != null) vm.parseJsonAs(json, TodaySymptomInfo::class.java) else null
                vm.emitSymptomInfo(info)
            } catch (e: Exception) {
            }
        }
    }
