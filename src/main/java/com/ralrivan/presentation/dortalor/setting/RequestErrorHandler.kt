/*
 * On a request failure, emits a Failure with the error on the request channel and leaves the
 * loading flag as it was.
 */
package com.ralrivan.presentation.dortalor.setting

import counts.WCareCounts
import kotlinx.coroutines.flow.FlowCollector
import uistate.CalendarUiState

internal class RequestErrorHandler(private val model: DortaLorSettingViewModel) {
    suspend operator fun invoke(collector: FlowCollector<WCareCounts>, error: Throwable) {
        DortaLorSettingViewModel.requestChannel(model).emit(CalendarUiState.Failure(error))
    }
}
