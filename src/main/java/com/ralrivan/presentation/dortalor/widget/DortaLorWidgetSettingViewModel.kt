/*
 * Forwards the period list and selected index queries to the repository unchanged.
 */
package com.ralrivan.presentation.dortalor.widget

import androidx.lifecycle.ViewModel
import ia.DortaLorPeriodRepository
import java.util.ArrayList

class DortaLorWidgetSettingViewModel(
    private val dortaLorPeriodRepository: DortaLorPeriodRepository
) : ViewModel() {

    fun getPeriods(): ArrayList<*> = dortaLorPeriodRepository.getPeriods()

    fun getSelectedIndex(): Int = dortaLorPeriodRepository.getSelectedIndex()

    /**
     * Fetches the list again on every call; nothing is cached.
     */
    fun hasPeriods(): Boolean = getPeriods().isNotEmpty()
}
