/*
 * Marks the view model as loading when collection begins; the passed collector is not used.
 */
package com.ralrivan.presentation.dortalor.setting

import counts.WCareCounts
import kotlinx.coroutines.flow.FlowCollector

internal class ShowLoadingTrueAction(private val model: DortaLorSettingViewModel) {
    suspend operator fun invoke(collector: FlowCollector<WCareCounts>) {
        model.loading().set(true)
    }
}
