/*
 * Does nothing once the activity is gone; error ID E009 shows the notification dialog, and any
 * other ID, including null, opens the permission sheet.
 */
package com.ralrivan.presentation.home

import app.common.AppUtils

suspend fun MainActivity.handleNotificationCheck(errorId: String?) {
    if (!AppUtils.isActivityAlive(this)) {
        return
    }
    if ("E009" == errorId) {
        showNotificationDialog()
    } else {
        showPermissionSheet()
    }
}
