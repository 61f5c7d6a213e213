package app.webview3

import android.webkit.ValueCallback

/** A tab page that runs scripts in its page (only those meant for the page now showing). */
interface LoadingStateProvider {
    fun evaluateJavascriptIfMatch(script: String, resultCallback: ValueCallback<String>?)

    fun runJavascript(script: String, resultCallback: ValueCallback<String>?) = evaluateJavascriptIfMatch(script, resultCallback)

    fun evaluateScript(script: String, resultCallback: ValueCallback<String>?) = evaluateJavascriptIfMatch(script, resultCallback)
}
