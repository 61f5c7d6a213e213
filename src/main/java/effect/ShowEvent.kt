/*
 * Screens or dialogs to show; the symptom screen carries its info and a period flag.
 */
package effect

import app.cycle.SymptomInfo

sealed class ShowEvent {
    data object ShowDialog : ShowEvent()
    data object ShowCalendarEditScreen : ShowEvent()
    data class ShowDortaLorSymptomScreen(
        val symptomInfo: SymptomInfo,
        val isPeriod: Boolean,
    ) : ShowEvent()
}
