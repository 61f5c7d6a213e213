package app.widget.mood

import app.webview3.CyclePhase
import app.webview3.Mood

/** The widget's mood for a cycle phase, grouped as the app's cycle themes are (CycleThemeResolver). */
object MoodMapper {
    fun toMood(cyclePhase: CyclePhase?): Mood? = when (cyclePhase) {
        CyclePhase.EXPECTED_MENSE_DATE, CyclePhase.MENSTRUATING, CyclePhase.MENSE_DELAY -> Mood.PAIN
        CyclePhase.POST_MENSE_PRE_FERTILE, CyclePhase.POST_OVULATION_FERTILE, CyclePhase.COMMON -> Mood.COMFORTABLE
        CyclePhase.PRE_OVULATION_FERTILE, CyclePhase.OVULATION_DAY -> Mood.ENERGY
        CyclePhase.POST_FERTILE_PRE_PMS, CyclePhase.PMS -> Mood.DEPRESS
        null -> null
    }
}
