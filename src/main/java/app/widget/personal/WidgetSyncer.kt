package app.widget.personal

import androidx.glance.appwidget.updateAll
import com.ralrivan.APPlication

/** Redraws every placed personal-mode widget from the data just stored. */
object WidgetSyncer {
    suspend fun sync() {
        PersonalWidget().updateAll(APPlication.getInstance())
    }
}
