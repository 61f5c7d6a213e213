package app.common

import app.alarm.AlarmCloseListener

// Both hooks are currently no-ops.
object WebViewInfoHooks {
    /**
     * Listener arguments are accepted here but never read.
     */
    fun onWebViewInfoLoaded(webViewInfoUtil: AlarmCloseListener) {
    }

    fun onWebViewInfoChanged(webViewInfoUtil: AlarmCloseListener) {
    }
}
