/*
 * Ignores each collected value, sets the calendar state to success, then runs the repository's
 * setting sync flow to completion before emit returns.
 */
package com.ralrivan.presentation.dortalor.setting

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import uistate.CalendarUiState

internal class SettingSaveCollector(private val model: DortaLorSettingViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        model.uiStateFlow.emit(CalendarUiState.Success(true))
        model.settingRepository.syncSetting(true).collect()
    }
}
