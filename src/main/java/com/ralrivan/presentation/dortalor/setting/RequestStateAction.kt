/*
 * When the request flow starts, emits Loading on the request channel; the collector is not used
 * and loading is unchanged.
 */
package com.ralrivan.presentation.dortalor.setting

import counts.WCareCounts
import kotlinx.coroutines.flow.FlowCollector
import uistate.CalendarUiState

internal class RequestStateAction(private val model: DortaLorSettingViewModel) {
    suspend operator fun invoke(collector: FlowCollector<WCareCounts>) {
        DortaLorSettingViewModel.requestChannel(model).emit(CalendarUiState.Loading)
    }
}
