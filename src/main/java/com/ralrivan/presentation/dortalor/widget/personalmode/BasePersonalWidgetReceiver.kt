package com.ralrivan.presentation.dortalor.widget.personalmode

import android.content.Context
import android.content.Intent
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import app.widget.personal.PersonalWidgetInjector
import dagger.hilt.android.EntryPointAccessors

/**
 * The personal widget receiver's Hilt base (what Hilt generates for an entry-point receiver): its
 * fields are injected from the application component before each broadcast is handled.
 */
abstract class BasePersonalWidgetReceiver : GlanceAppWidgetReceiver() {
    private var injected = false

    override fun onReceive(context: Context, intent: Intent) {
        if (!injected) {
            injected = true
            EntryPointAccessors.fromApplication(context, PersonalWidgetInjector::class.java)
                .injectDortaLorPersonalWidgetReceiver(this as DortaLorPersonalWidgetReceiver)
        }
        super.onReceive(context, intent)
    }
}
