/*
 * On a reload failure, clears loading, then emits a Failure carrying the error on the reload-error
 * channel; the collector is not used.
 */
package com.ralrivan.presentation.dortalor.setting

import counts.WCareCounts
import kotlinx.coroutines.flow.FlowCollector
import uistate.CalendarUiState

internal class ReloadErrorHandler(private val model: DortaLorSettingViewModel) {
    suspend operator fun invoke(collector: FlowCollector<WCareCounts>, error: Throwable) {
        model.loading().set(false)
        DortaLorSettingViewModel.reloadErrorChannel(model).emit(CalendarUiState.Failure(error))
    }
}
