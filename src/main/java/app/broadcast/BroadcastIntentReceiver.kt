package app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** A broadcast receiver that hands each intent it receives to [onReceive]. */
class BroadcastIntentReceiver(private val onReceive: (Intent?) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) = onReceive.invoke(intent)
}
