package webpage

import android.webkit.JavascriptInterface
import app.alarm.AlarmCloseListener
import app.webbridge.WebViewModel
import app.webbridge2.DortaLorBridge
import app.webfragment.BaseWebViewModel
import com.google.gson.Gson
import com.ralrivan.presentation.webview.jsinterface.model.DortaLorModeChange
import webbridge.WCareEvent

/**
 * The "dortalor" bridge of the period tracker's mode change, join and history pages: the tracker's calls, the mode
 * the page changed to (mode change page) and the latest period date the page holds (join page).
 */
class WCareBridgeImpl(callback: AlarmCloseListener?, private val viewModel: BaseWebViewModel) : DortaLorBridge(callback) {
    /** The join and history pages name the page's view model first. */
    constructor(viewModel: BaseWebViewModel, callback: AlarmCloseListener?) : this(callback, viewModel)

    /** The bridge view model the tracker's calls go to (setAppHandler). */
    var appHandler: WebViewModel? = null
        @JvmName("assignAppHandler") set(value) {
            field = value
            setAppHandler(value)
        }

    @JavascriptInterface
    fun changePersonalMode(json: String?) {
        val mode = runCatching { Gson().fromJson(json, DortaLorModeChange::class.java)?.modeUpdated }.getOrNull()
        (viewModel as? ModeChangeViewModel)?.changeMode(mode.orEmpty())
    }

    @JavascriptInterface
    fun emitRecentPeriodDate(json: String?) {
        (viewModel as? WCareEvent)?.emitRecentPeriodDate(json)
    }
}
