/*
 * Wraps LocalBroadcastManager so that receivers added with register hear every action sent through
 * sendAction until unregister removes them. Both sides share the fixed "MAIN_INTENT_FILTER"
 * action.
 */
package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class MessageBroadcaster(private val ctx: Context) {

    companion object

    fun sendAction(action: String) {
        // Receivers read the sent string from the "action" extra.
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent("MAIN_INTENT_FILTER").apply {
            putExtra("action", action)
        })
    }

    fun register(context: Context, messageReceiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(messageReceiver, IntentFilter("MAIN_INTENT_FILTER"))
    }

    fun unregister(context: Context, messageReceiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(messageReceiver)
    }
}
