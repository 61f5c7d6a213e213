/*
 * Actions sent to the settings screen: run a script, report location permission, or flag a page
 * reload.
 */
package com.ralrivan.presentation.setting

sealed class ScreenAction {
    data class CallSettingScript(val script: String) : ScreenAction()

    data object GetLocationTurnOn : ScreenAction()
    
    data class NeedMyPageReload(val isReload: Boolean) : ScreenAction()
}
