/*
 * Reads the secure navigation_mode setting and returns true whenever it differs from
 * NavigationMode.GESTURE's value. Any read failure returns false.
 */
package device

import android.content.Context
import android.provider.Settings

internal class NavigationModeHelper {
    fun isThreeButtonNavigation(context: Context): Boolean {
        return try {
            Settings.Secure.getString(context.contentResolver, "navigation_mode") !=
                NavigationMode.GESTURE.value()
        } catch (e: Exception) {
            false
        }
    }
}
