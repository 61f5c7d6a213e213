package location

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Whether the app may post notifications (the settings page shows the alarm switch by it). */
class AlarmPermissionChecker(private val context: Context) {
    fun isEnabled(context: Context = this.context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
