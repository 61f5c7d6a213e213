package app.widget.viewmodel

import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.ralrivan.presentation.dortalor.widget.period.DortaLorWidgetProvider
import dagger.hilt.android.EntryPointAccessors

/**
 * The period widget provider's Hilt base (what Hilt generates for an entry-point receiver): its
 * fields are injected from the application component before each broadcast is handled.
 */
abstract class BaseWidgetProvider : AppWidgetProvider() {
    private var injected = false

    override fun onReceive(context: Context?, intent: Intent?) {
        if (!injected && context != null) {
            injected = true
            EntryPointAccessors.fromApplication(context, WidgetViewModelInjector::class.java)
                .injectDortaLorWidgetProvider(this as DortaLorWidgetProvider)
        }
        super.onReceive(context, intent)
    }
}
