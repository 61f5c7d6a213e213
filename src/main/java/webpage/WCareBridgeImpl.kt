package webpage

import android.webkit.JavascriptInterface
import app.alarm.AlarmCloseListener
import app.webbridge2.DortaLorBridge
import com.google.gson.Gson
import com.ralrivan.presentation.webview.jsinterface.model.DortaLorModeChange

/** The "dortalor" bridge of the mode change page: the period tracker's calls, and the mode the page changed to. */
class WCareBridgeImpl(callback: AlarmCloseListener?, private val viewModel: ModeChangeViewModel) : DortaLorBridge(callback) {
    @JavascriptInterface
    fun changePersonalMode(json: String?) {
        val mode = runCatching { Gson().fromJson(json, DortaLorModeChange::class.java)?.modeUpdated }.getOrNull()
        viewModel.changeMode(mode.orEmpty())
    }
}
