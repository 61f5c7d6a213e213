/*
 * On any dialog selection, whatever its code, a coroutine on the main dispatcher stores false for
 * the first-time permission preference and then asks the activity to request notification
 * permission.
 */
package com.ralrivan.presentation.home

import app.dialog2.DialogListener
import app.prefs.PreferenceKey
import app.util2.launchSafely
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class FirstTimePermissionListener(private val activity: MainActivity) : DialogListener {

    override fun onDialogSelected(code: Int) {
        launchSafely(CoroutineScope(Dispatchers.Main)) {
            activity.storageRepository.execute(PreferenceKey.PREFERENCE_PERM_FIRSTTIME, false)
            activity.requestNotificationPermission()
        }
    }
}
