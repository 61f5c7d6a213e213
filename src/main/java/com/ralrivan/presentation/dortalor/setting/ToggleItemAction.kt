/*
 * After a toggle request completes, clears loading, writes the constructor flag into the
 * view-model property that matches the item type, and sends a ToggleEvent with the same flag and
 * type.
 */
package com.ralrivan.presentation.dortalor.setting

import event.ToggleEvent
import counts.WCareCounts
import item.WCareItemType

internal class ToggleItemAction(
    private val model: DortaLorSettingViewModel,
    private val item: WCareItemType,
    private val flag: Boolean
) {
    suspend operator fun invoke(p: WCareCounts) {
        model.loading().set(false)
        // Item types not listed here change no property, but the event below is still sent for
        // them.
        when (item) {
            WCareItemType.EXPECTED_PERIOD -> model.expectedPeriod().set(flag)
            WCareItemType.DELAY_PERIOD -> model.delayPeriod().set(flag)
            WCareItemType.FERTILITY -> model.fertility().set(flag)
            WCareItemType.OVULATION -> model.ovulation().set(flag)
            WCareItemType.PMS -> model.pms().set(flag)
            else -> {}
        }
        // the first constructor argument keeps its default value
        model.sendEvent(ToggleEvent(isEnabled = flag, type = item))
    }
}
