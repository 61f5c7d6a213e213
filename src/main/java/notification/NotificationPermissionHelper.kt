package notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Whether the app may post notifications (the user's setting for the app). */
class NotificationPermissionHelper(private val context: Context) {
    fun isAllowed(context: Context = this.context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
