package webviewinfo

import app.alarm.AlarmCloseListener

/**
 * What one web view did lately: the URLs it loaded, the scripts it ran, the app-scheme links it
 * followed and the JavaScript bridge calls its page made, newest last (at most [MAX] of them).
 */
class WebViewInfoUtil(private val viewName: String) : AlarmCloseListener {

    data class Record(val type: String, val value: String)

    private val records = ArrayDeque<Record>()

    val history: List<Record> get() = synchronized(records) { records.toList() }

    private fun add(type: String, value: String) {
        synchronized(records) {
            records.addLast(Record(type, value))
            while (records.size > MAX) records.removeFirst()
        }
    }

    fun recordUrl(url: String, type: ScriptType = ScriptType.URL_STARTED) = add(type.name, url)

    fun recordScript(script: String, type: ScriptType) = add(type.name, script)

    fun notifyUrl(url: String, type: ScriptType) = add(type.name, url)

    fun trackScheme(url: String, type: ScriptType) = add(type.name, url)

    fun isLifecycleTracked(): Boolean = true

    override fun onBridgeCalled(param: String?) = add(BRIDGE, param ?: "")

    override fun onBridgeCalledWithoutParams() = add(BRIDGE, "")

    override fun toString(): String = "$viewName $history"

    companion object {
        const val MAX = 50
        const val BRIDGE = "BRIDGE"
    }
}
