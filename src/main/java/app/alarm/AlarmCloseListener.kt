package app.alarm

/**
 * Told of every JavaScript bridge call, with or without its argument (the web view's info
 * recorder implements it). The bridges name the call in several ways; each of those reads one
 * of the two calls below.
 */
interface AlarmCloseListener {
    fun onBridgeCalled(param: String?)
    fun onBridgeCalledWithoutParams()

    fun onClose() = onBridgeCalledWithoutParams()
    fun close() = onBridgeCalledWithoutParams()
    fun onAlarmClose() = onBridgeCalledWithoutParams()
    fun onWidgetDataUpdated() = onBridgeCalledWithoutParams()
    fun onLocationEnabled() = onBridgeCalledWithoutParams()
    fun onEvent(param: String?) = onBridgeCalled(param)
    fun onEvent(name: String?, value: String?) = onBridgeCalled("$name, $value")
    fun onSettingChanged(param: String?) = onBridgeCalled(param)
    fun onPersonalModeInfoChanged(json: String?) = onBridgeCalled(json)
    fun onCartCountApplied(param: String?) = onBridgeCalled(param)
}
