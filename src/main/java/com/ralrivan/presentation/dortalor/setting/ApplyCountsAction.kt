/*
 * Pushes a WCareCounts result into the view model: clears loading, stores the total and yearly
 * counts, then records the constructor flag as hasChanges.
 */
package com.ralrivan.presentation.dortalor.setting

import counts.WCareCounts

internal class ApplyCountsAction(
    private val model: DortaLorSettingViewModel,
    private val flag: Boolean
) {
    suspend operator fun invoke(value: WCareCounts) {
        model.loading().set(false)
        model.totalCount().set(value.total())
        model.yearlyCount().set(value.yearly())
        model.hasChanges().set(flag)
    }
}
