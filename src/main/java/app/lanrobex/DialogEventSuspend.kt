/*
 * Turns each ShowEvent into a screen or dialog on the owner's activity: the symptom screen with
 * the event's symptom info and period flag, a delete-setting alert, or the calendar edit screen.
 * Every branch goes through owner.activity()?.let, so an event that arrives while activity()
 * returns null is dropped.
 */
package app.lanrobex

import com.ralrivan.R
import com.ralrivan.presentation.dortalor.calendar.DortaLorCalendarActivity
import com.ralrivan.presentation.dortalor.calendar.symptom.DortaLorSymptomActivity
import effect.ShowEvent
import app.common.AppUtils

class DialogEventSuspend(
    private val owner: DortaLorHomeTabFragment,
) : suspend (ShowEvent) -> Unit {
    override suspend fun invoke(p1: ShowEvent) {
        when (p1) {
            is ShowEvent.ShowDortaLorSymptomScreen -> {
                owner.activity()?.let {
                    DortaLorSymptomActivity.start(
                        it,
                        p1.symptomInfo,
                        p1.isPeriod,
                        "",
                        "\uc704\uc82f"
                    )
                }
            }

            is ShowEvent.ShowDialog -> {
                // The alert gets two callbacks: one calls observeSymptoms on the view model, the
                // other dismisses the value it is given.
                owner.activity()?.let {
                    AppUtils.showAlertDialog(
                        it,
                        R.string.dialog_delete_setting_desc_new,
                        R.string.dialog_delete_setting_btn,
                        { owner.homeViewModel.observeSymptoms() },
                        { it.dismiss() })
                }
            }

            is ShowEvent.ShowCalendarEditScreen -> {
                owner.activity()
                    ?.let { DortaLorCalendarActivity.startWithEntry(it, true, "\uc704\uc82f") }
            }
        }
    }
}
