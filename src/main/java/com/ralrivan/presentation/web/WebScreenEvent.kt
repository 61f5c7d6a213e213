/*
 * Events the view model sends the activity: close, or run a script.
 */
package com.ralrivan.presentation.web

sealed class WebScreenEvent {
    data object FinishWebScreen : WebScreenEvent()

    data class CallScriptPreviousWebScreen(val script: String?) : WebScreenEvent()
}
