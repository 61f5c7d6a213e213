/*
 * On completion, clears loading and stores the count given at construction as the total, ignoring
 * the counts it receives.
 */
package com.ralrivan.presentation.dortalor.setting

import counts.WCareCounts

internal class SetCountsAction(
    private val model: DortaLorSettingViewModel,
    private val count: Int
) {
    suspend operator fun invoke(p: WCareCounts) {
        model.loading().set(false)
        model.totalCount().set(count)
    }
}
