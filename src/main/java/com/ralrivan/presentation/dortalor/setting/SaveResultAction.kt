/*
 * After a save, clears loading and emits Success wrapping the returned counts on the channel that
 * saveErrorChannel returns.
 */
package com.ralrivan.presentation.dortalor.setting

import uistate.CalendarUiState
import counts.WCareCounts

internal class SaveResultAction(private val model: DortaLorSettingViewModel) {
    suspend operator fun invoke(value: WCareCounts) {
        model.loading().set(false)
        DortaLorSettingViewModel.saveErrorChannel(model).emit(CalendarUiState.Success(value))
    }
}
