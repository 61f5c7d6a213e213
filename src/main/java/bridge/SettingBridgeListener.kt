package bridge

/** The settings page's calls (SettingInterface) as the settings view model takes them. */
interface SettingBridgeListener {
    fun onLocationTurnOn()

    fun onReloadResult(result: String?)

    fun onScriptResult(result: String?)

    // The names the settings bridge calls.
    fun saveSetting(script: String?) = onScriptResult(script)

    fun turnOnLocation() = onLocationTurnOn()

    fun reloadMyPage(flag: String?) = onReloadResult(flag)
}
